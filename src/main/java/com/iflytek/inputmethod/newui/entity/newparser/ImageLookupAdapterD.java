/*
 * Delegates to the owning SkinResourceParser: every create request goes to loadByType, and every
 * attribute lookup goes to loadTree under tag 12.
 */
package com.iflytek.inputmethod.newui.entity.newparser;

import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;

import java.util.TreeMap;

final class ImageLookupAdapterD implements ElementFactory {

    final SkinResourceParser owner ;

    ImageLookupAdapterD(SkinResourceParser owner)
    {
        this.owner = owner ;
    }

    @Override
    public final Object create(int typeId, String elementName, TreeMap skinData) {
        // No type id is filtered here; the owner's loadByType chooses the result for each.
        return owner.loadByType(typeId, elementName, skinData) ;
    }

    @Override
    public final TreeMap attributesOf(String elementName) {
        return owner.loadTree(12, elementName) ;
    }


}
