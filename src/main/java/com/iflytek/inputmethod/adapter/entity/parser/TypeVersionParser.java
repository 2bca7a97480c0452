/*
 * Reads one (type, version) pair into a FloatEntry, with names matched case-insensitively: TYPE
 * becomes the integer key and VERSION the float value. AdapterListParser uses it to build its
 * entries.
 */
package com.iflytek.inputmethod.adapter.entity.parser;

import com.iflytek.inputmethod.adapter.entity.data.FloatEntry;
import com.iflytek.inputmethod.newui.entity.newparser.impl.element.ElementParser;

import java.util.TreeMap;

final class TypeVersionParser extends ElementParser {
    private FloatEntry typeVersion;

    private TypeVersionParser() {
    }

    /**
     * The package-private way to create this parser; it delegates to the private no-argument
     * constructor.
     */
    TypeVersionParser(byte b) {
        this();
    }

    @Override
    protected final void createData() {
        this.typeVersion = new FloatEntry();
    }

    @Override
    protected final Object getData() {
        return this.typeVersion;
    }

    @Override
    protected final void createPreParser() {
    }

    @Override
    protected final void parseSelector(TreeMap treeMap, TreeMap conditionItems) {
    }

    /**
     * Any other attribute name returns false. Non-numeric TYPE or VERSION text throws
     * NumberFormatException.
     */
    @Override
    protected final boolean parseAttribute(String name, String value) {
        if (name.equalsIgnoreCase("TYPE")) {
            this.typeVersion.key = Integer.valueOf(value);
            return true;
        } else if (!name.equalsIgnoreCase("VERSION")) {
            return false;
        } else {
            this.typeVersion.value = Float.valueOf(value);
            return true;
        }
    }
}
