package com.iflytek.inputmethod.newui.entity.newparser.cache;

/**
 * Pool of the objects parsed from the layout skin (keyboards, areas, keys, styles...), shared by
 * every SkinResourceParser.
 */
public final class LayoutParserCache extends ParserCache {
    private static LayoutParserCache instance;

    private LayoutParserCache() {
    }

    public static synchronized LayoutParserCache getInstance() {
        if (instance == null) {
            instance = new LayoutParserCache();
        }
        return instance;
    }
}
