package com.iflytek.inputmethod.newui.entity.newparser.b;

/**
 * Pool of the objects parsed from the layout skin (keyboards, areas, keys, styles...), shared by
 * every SkinResourceParser.
 */
public final class ParserCache2 extends ParserCache {
    private static ParserCache2 instance;

    private ParserCache2() {
    }

    public static synchronized ParserCache2 getInstance() {
        if (instance == null) {
            instance = new ParserCache2();
        }
        return instance;
    }
}
