/*
 * Forwards element creation for any type id to the owning SkinResourceParser's loadByType, and
 * attribute lookups to its loadTree with tag 12.
 */
package com.iflytek.inputmethod.newui.entity.newparser;

import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;

import java.util.TreeMap;

final class ImageLookupAdapterC implements ElementFactory {

    final SkinResourceParser owner ;

    ImageLookupAdapterC(SkinResourceParser owner)
    {
        this.owner = owner ;
    }

    @Override
    public final Object create(int typeId, String elementName, TreeMap skinData) {
        // The type id passes through unchanged, so the owner alone decides which ids it builds.
        return owner.loadByType(typeId, elementName, skinData) ;
    }

    @Override
    public final TreeMap attributesOf(String elementName) {
        return owner.loadTree(12, elementName) ;
    }

}
