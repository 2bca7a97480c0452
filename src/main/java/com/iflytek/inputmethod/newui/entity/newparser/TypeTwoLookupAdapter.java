/*
 * Resolves nested elements under tag 2 for SkinResourceParser, building type 2 through
 * loadKeyboard and passing every other id to loadByType.
 */
package com.iflytek.inputmethod.newui.entity.newparser;

import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;

import java.util.TreeMap;

final class TypeTwoLookupAdapter implements ElementFactory {

    final SkinResourceParser owner ;

    TypeTwoLookupAdapter(SkinResourceParser owner)
    {
        this.owner = owner ;
    }

    @Override
    public final Object create(int typeId, String elementName, TreeMap skinData) {
        // Only type 2 bypasses loadByType; every other id falls through to the default branch.
        switch (typeId) {
            case 2:
                return owner.loadKeyboard(elementName, skinData) ;
            default:
                return owner.loadByType(typeId, elementName, skinData) ;
        }
    }

    @Override
    public final TreeMap attributesOf(String elementName) {
        return owner.loadTree(2, elementName) ;
    }
}
