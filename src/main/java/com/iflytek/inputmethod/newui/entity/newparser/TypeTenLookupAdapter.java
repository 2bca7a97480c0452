/*
 * Resolves nested elements under tag 10 for SkinResourceParser, building type 10 through
 * loadComposing and handing every other id to loadByType.
 */
package com.iflytek.inputmethod.newui.entity.newparser;

import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;

import java.util.TreeMap;

final class TypeTenLookupAdapter implements ElementFactory {

    final SkinResourceParser owner ;

    TypeTenLookupAdapter(SkinResourceParser owner)
    {
        this.owner = owner ;
    }

    @Override
    public final Object create(int typeId, String elementName, TreeMap skinData)
    {
        // Only type 10 bypasses the generic loadByType path; the default branch covers every
        // remaining id, so no request returns a value from this adapter itself.
        switch (typeId) {
            case 10:
                return owner.loadComposing(elementName, skinData) ;
            default:
                return owner.loadByType(typeId, elementName, skinData) ;
        }
    }

    @Override
    public final TreeMap attributesOf(String elementName)
    {
        return owner.loadTree(10, elementName) ;
    }
}
