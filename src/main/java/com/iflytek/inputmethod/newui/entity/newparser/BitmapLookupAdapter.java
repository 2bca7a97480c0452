/*
 * Connects the BitmapParser2 created in ThemeSkinParser.decodeBitmap back to its owner, sending
 * every create call to loadByType and reading trees from image.ini through loadTree tag 12.
 */
package com.iflytek.inputmethod.newui.entity.newparser;

import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;

import java.util.TreeMap;

final class BitmapLookupAdapter implements ElementFactory {

    final ThemeSkinParser owner ;

    BitmapLookupAdapter(ThemeSkinParser owner)
    {
        this.owner = owner ;
    }
    @Override
    public final Object create(int typeId, String elementName, TreeMap skinData) {
        // loadByType builds only ids 11, 7 and 9, so any other id comes back null.
        return owner.loadByType(typeId, elementName, skinData) ;
    }

    @Override
    public final TreeMap attributesOf(String elementName) {
        return owner.loadTree(12, elementName) ;
    }
}
