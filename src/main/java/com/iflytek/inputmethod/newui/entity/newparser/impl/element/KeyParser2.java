/*
 * Builds a LayoutData2 for a key element, pulling nested bounds, sub-keys and script items through
 * the shared context factory. createData makes keyData and points result at it. parseSelector may
 * swap result for whatever parseWithSetting returns, and parseData points it back at keyData after
 * the default parse, so getData hands back whichever ran last. A key left without a main key gets
 * item 1 carrying a sub-style from ProgressHandler. A StylePreParser serves as the pre-parser.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import android.util.SparseArray;

import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.KeyStyleData;
import com.iflytek.inputmethod.newui.entity.data.LayoutArea;
import com.iflytek.inputmethod.newui.entity.data.LayoutData2;
import com.iflytek.inputmethod.newui.entity.data.MultiStyleData;
import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import com.iflytek.inputmethod.newui.entity.newparser.impl.preparser.StylePreParser;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;
import com.iflytek.inputmethod.newui.entity.state.impl.ModeStateSetImpl;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public final class KeyParser2
        extends ElementParser {

    private LayoutData2 keyData;
    /**
     * What getData returns: either keyData or the object produced by parseWithSetting.
     */
    private LayoutArea result;

    public KeyParser2(ElementFactory factory) {
        super(factory);
    }

    @Override
    protected final void createData() {
        result = keyData = new LayoutData2();
    }

    @Override
    protected final void parseSelector(TreeMap attrs,
                                       TreeMap values) {
        result = parseWithSetting(attrs,
                values,
                6);
    }

    /**
     * Runs the default parse first, so any SUB_KEY items and the main key are already in keyData
     * before the fallback check below.
     */
    @Override
    protected final void parseData(TreeMap attrs,
                                   TreeMap values) {
        parseDefault(attrs,
                values);

        //缺少主键时，为键项1补充默认样式
        if (keyData.getMainKey() == null) {
            // Item 1 is reused if a SUB_KEY entry already supplied it, so only its sub-style is
            // replaced.
            KeyStyleData data = keyData.findKeyItem(1);

            if (data == null) {
                data = new KeyStyleData();
                // A newly made item gets this fixed code and the default key state before it is
                // added to keyData.
                data.setCode(1114112);
                data.setDefaultKeyState();
                keyData.addKeyItem(data);
            }
            // ProgressHandler parses an empty attribute map against baseValues. Only the sub-style
            // of the KeyStyleData it returns is kept.
            data.setSubStyle(
                    ((KeyStyleData) new ProgressHandler(context).parseMaps(new TreeMap(),baseValues)).getSubStyle());
        }
        result = keyData;
    }

    @Override
    protected final boolean parseAttribute(String key,
                                           String value) {
        if (key.equalsIgnoreCase("DIMENS")) {
            // Each nested create gets its own copy of baseValues, so changes the nested parse
            // makes to that map stay out of baseValues and out of later items.
            TreeMap local = new TreeMap(baseValues);
            ElementBounds bounds = (ElementBounds) context.create(8,
                    value,
                    local);
            keyData.setDimens(bounds);
        } else if (key.equalsIgnoreCase("BACK_STATE")) {
            SparseArray states = parseStates(
                    context.attributesOf(value));

            // A null or empty state set leaves any styles already on keyData in place.
            if (states != null && states.size() > 0) {
                keyData.setStyles(states);
            }
        } else if (key.equalsIgnoreCase("MODE")) {
            ModeStateSet mode = new ModeStateSetImpl();
            mode.parse(value);
            keyData.setState(mode);
        } else if (key.equalsIgnoreCase("SUB_KEY")) {
            String[] keys = SkinUtils.split(value,
                    ',');

            if (keys != null && keys.length > 0) {
                // Each comma-separated name is created as a KeyStyleData. Names that come back
                // null are skipped, so the items keep list order minus the skipped ones.
                for (String i : keys) {
                    TreeMap local = new TreeMap(baseValues);
                    KeyStyleData data = (KeyStyleData) context.create(19,
                            i,
                            local);

                    if (data != null) {
                        keyData.addKeyItem(data);
                    }
                }
            }
        } else if (key.equalsIgnoreCase("RESPONCE_TYPE")) {
            // The value is raised by one and moved into the second byte: "0" gives (0+1)<<8 = 256,
            // and "2" gives 3<<8 = 768.
            int type = SkinUtils.parseInt(value);
            type++;
            type <<= 8;
            keyData.setDirection(type);
        } else if (key.equalsIgnoreCase("FUN_TYPE")) {
            keyData.setLayoutMode(SkinUtils.parseInt(value));
        } else if (key.equalsIgnoreCase("SCRIPT_KEY")) {
            String[] keys = SkinUtils.split(value,
                    ',');

            if (keys != null && keys.length > 0) {
                for (String i : keys) {
                    TreeMap local = new TreeMap(baseValues);
                    // Follows the same pattern as SUB_KEY, but the built items are MultiStyleData
                    // and go to the function item list.
                    MultiStyleData data = (MultiStyleData) context.create(20,
                            i,
                            local);

                    if (data != null) {
                        keyData.addFuncItem(data);
                    }
                }
            }
        } else if (key.equalsIgnoreCase("STYLE_TYPE")) {
            // The high flag bits are ORed in, so "5" becomes 0x6000005 and any bits already set in
            // the value are kept.
            keyData.setStyleType(
                    SkinUtils.parseInt(value) |
                            0x6000000);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected final void createPreParser() {
        this.preParser = new StylePreParser(context);
    }

    @Override
    protected final Object getData() {
        return result;
    }

}
