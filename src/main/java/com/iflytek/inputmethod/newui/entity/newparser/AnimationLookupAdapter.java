/*
 * Lets the AnimationParser built in getAnimation resolve nested parts through its owner.
 * Attributes come from loadTree under tag 7, and only type 11 elements are built, as drawables via
 * createStyleDrawable.
 */
package com.iflytek.inputmethod.newui.entity.newparser;

import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;

import java.util.TreeMap;

final class AnimationLookupAdapter implements ElementFactory {

    final AbstractSkinParser owner ;

    AnimationLookupAdapter(AbstractSkinParser owner)
    {
        this.owner = owner ;
    }

    @Override
    public final Object create(int typeId, String elementName, TreeMap skinData) {
        // Any other type id yields null.
        if (typeId == 11) {
            return owner.createStyleDrawable(elementName, skinData) ;
        }
        return null ;
    }

    @Override
    public final TreeMap attributesOf(String elementName) {
        return owner.loadTree(7, elementName) ;
    }

}
