/*
 * Builds one ActionData from a state-set element: MODE becomes its ModeStateSet, and LAYOUT_SET
 * adds each comma-separated name as text. LayoutParser holds one instance and calls parseMaps on
 * it for each slip and switch entry. Any other key returns false.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.data.ActionData;
import com.iflytek.inputmethod.newui.entity.newparser.impl.preparser.NullPreParser;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;
import com.iflytek.inputmethod.newui.entity.state.impl.ModeStateSetImpl;

import java.util.TreeMap;

public final class StateSetParser
        extends ElementParser {

    private ActionData slipStatus;

    @Override
    protected final void createData() {
        slipStatus = new ActionData();
    }

    @Override
    protected final void parseSelector(TreeMap attrs,
                                       TreeMap values) {

    }

    @Override
    protected final boolean parseAttribute(String key,
                                           String value) {
        if (key.equalsIgnoreCase("MODE")) {
            ModeStateSet mode = new ModeStateSetImpl();
            mode.parse(value);
            slipStatus.setState(mode);
        } else if (key.equalsIgnoreCase("LAYOUT_SET")) {
            // String.split drops trailing empty pieces, so "a,,b," adds a, an empty string, and b.
            for (String i : value.split(",")) {
                slipStatus.addText(i);
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected final void createPreParser() {
        this.preParser = new NullPreParser(context);
    }

    @Override
    protected final Object getData() {
        return slipStatus;
    }

}
