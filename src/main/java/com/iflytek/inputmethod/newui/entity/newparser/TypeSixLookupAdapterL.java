/*
 * Reads tag 6 attribute trees from SkinResourceParser.loadTree and hands every creation request to
 * its loadByType.
 */
package com.iflytek.inputmethod.newui.entity.newparser;

import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;

import java.util.TreeMap;

final class TypeSixLookupAdapterL implements ElementFactory {

    final SkinResourceParser owner ;

    TypeSixLookupAdapterL(SkinResourceParser owner)
    {
        this.owner = owner ;
    }

    @Override
    public final Object create(int typeId, String elementName, TreeMap skinData) {
        // Ids 19 and 20 are not intercepted here, so they reach loadByType like any other id.
        return owner.loadByType(typeId, elementName, skinData) ;
    }

    @Override
    public final TreeMap attributesOf(String elementName) {
        return owner.loadTree(6, elementName) ;
    }
}
