package com.iflytek.inputmethod.adapter.keyhandler;

import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import com.iflytek.inputmethod.newui.view.skin.IniSkin;

import java.util.TreeMap;

/** Internal {@link ElementFactory factory} reading sections through an {@link IniSkin ini config} instance */
final class SkinTreeLoader implements ElementFactory
{
    /** parser */
    final ConfigParser owner;

    /** config file the sections are read from */
    final IniSkin skin;

    /**
     * Default constructor
     * @param parser    business parser
     * @param config    config read from relative file
     */
    SkinTreeLoader(final com.iflytek.inputmethod.adapter.keyhandler.ConfigParser parser, final IniSkin config)
    {
        owner = parser;
        skin = config;
    }

    @Override
    public final Object create(final int itemType, final String tag, final TreeMap mapTree)
    {
        return null;
    }

    @Override
    public final TreeMap attributesOf(final String key)
    {
        return skin.getSection(key);
    }
}
