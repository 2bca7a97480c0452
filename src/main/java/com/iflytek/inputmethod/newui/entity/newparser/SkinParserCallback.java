/*
 * Lets the candidate-area parser resolve nested elements through the owning SkinResourceParser.
 * Type 2 requests go to loadCandidate and every other type to loadByType. Attribute sections are
 * read with loadTree type 3, which maps to cand.ini. During candidate parsing, type 2 therefore
 * names a cand.ini area rather than a keyboard.
 */
package com.iflytek.inputmethod.newui.entity.newparser;

import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;

import java.util.TreeMap;

//皮肤解析回调类，供候选区解析使用
final class SkinParserCallback implements ElementFactory
{

    SkinParserCallback(SkinResourceParser skinResourceParser)
    {
        owner = skinResourceParser;
    }

    @Override
    public final Object create(int type, String name, TreeMap attributes)
    {
        Object result;
        switch(type)
        {
            case 2:
                result = owner.loadCandidate(name, attributes);
                break;
            default:
                result = owner.loadByType(type, name, attributes);
                break;
        }
        return result;
    }

    @Override
    public final TreeMap attributesOf(String name)
    {
        return owner.loadTree(3, name);
    }

    final SkinResourceParser owner;
}
