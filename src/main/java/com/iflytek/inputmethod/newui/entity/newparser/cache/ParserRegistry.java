package com.iflytek.inputmethod.newui.entity.newparser.cache;

/**
 * Pool of the objects parsed from the theme skin (theme resources, styles, images), shared by
 * every ThemeSkinParser.
 */
public final class ParserRegistry extends ParserCache {
    private static ParserRegistry instance;

    private ParserRegistry() {
    }

    public static synchronized ParserRegistry getInstance() {
        if (instance == null) {
            instance = new ParserRegistry();
        }
        return instance;
    }
}
