/*
 * Reads the INTERFACE_INFO attributes into a PluginInterface, creating a fresh object in
 * createData and returning it from getData.
 */
package com.iflytek.inputmethod.plugin.entity.parser;

import com.iflytek.inputmethod.newui.entity.newparser.impl.element.ElementParser;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.plugin.entity.data.PluginInterface;

import java.util.TreeMap;

public final class PluginInterfaceParser extends ElementParser {
    private PluginInterface mInterface;
    @Override
    protected final void createData() {
        mInterface = new PluginInterface();
    }

    @Override
    protected final void parseSelector(TreeMap map, TreeMap map1) {
        
    }

    /**
     * Only CLASSPATH and TYPE are taken, in any letter case. TYPE is converted with
     * SkinUtils.parseInt, and every other key returns false as unhandled.
     */
    @Override
    protected final boolean parseAttribute(String s, String s1) {
        if(s.equalsIgnoreCase("CLASSPATH")){
            mInterface.setClassPath(s1);
        }else if(s.equalsIgnoreCase("TYPE")){
            mInterface.setType(SkinUtils.parseInt(s1));
        }
        else{
            return false;
        }

        return true;
    }
    @Override
    protected final void createPreParser(){
    }

    @Override
    protected final Object getData() {
        return mInterface;
    }

}
