/*
 * Passes element creation for any type id to SkinResourceParser.loadByType and fetches attribute
 * trees through its loadTree under tag 4.
 */
package com.iflytek.inputmethod.newui.entity.newparser;

import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;

import java.util.TreeMap;

final class TypeFourLookupAdapter implements ElementFactory {

    final SkinResourceParser owner ;

    TypeFourLookupAdapter(SkinResourceParser owner)
    {
        this.owner = owner ;
    }

    @Override
    public final Object create(int typeId, String elementName, TreeMap skinData) {
        // The type id is not inspected, so every id takes the owner's generic path.
        return owner.loadByType(typeId, elementName, skinData) ;
    }

    @Override
    public final TreeMap attributesOf(String elementName) {
        return owner.loadTree(4, elementName) ;
    }
}
