/*
 * Given to the LayoutParser in getLayout. Nested element trees come from loadTree under tag 16,
 * and only type 7 elements are built, as animations through createAnimation.
 */
package com.iflytek.inputmethod.newui.entity.newparser;

import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;

import java.util.TreeMap;

final class LayoutLookupAdapter implements ElementFactory {

    final AbstractSkinParser owner ;

    LayoutLookupAdapter(AbstractSkinParser owner)
    {
        this.owner = owner ;
    }

    @Override
    public final Object create(int typeId, String elementName, TreeMap skinData) {
        // Other type ids produce null.
        if (typeId == 7) {
            return owner.createAnimation(elementName, skinData) ;
        }
        return null ;
    }

    @Override
    public final TreeMap attributesOf(String elementName) {
        return owner.loadTree(16, elementName) ;

    }

}
