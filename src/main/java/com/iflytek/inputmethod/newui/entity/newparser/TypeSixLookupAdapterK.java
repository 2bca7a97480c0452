/*
 * Resolves tag 6 elements through SkinResourceParser, building type 19 with loadKeyGroup and type
 * 20 with loadKey, and sending all other ids to loadByType.
 */
package com.iflytek.inputmethod.newui.entity.newparser;

import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;

import java.util.TreeMap;

final class TypeSixLookupAdapterK implements ElementFactory {

    final SkinResourceParser owner ;

    TypeSixLookupAdapterK(SkinResourceParser owner)
    {
        this.owner = owner ;
    }

    @Override
    public final Object create(int typeId, String elementName, TreeMap skinData) {
        // Testing 19 and 20 first keeps those ids away from loadByType.
        if (typeId == 19) {
            return owner.loadKeyGroup(elementName, skinData) ;
        }
        if (typeId == 20) {
            return owner.loadKey(elementName, skinData) ;
        }
        return owner.loadByType(typeId, elementName, skinData) ;
    }

    @Override
    public final TreeMap attributesOf(String elementName) {
        return owner.loadTree(6, elementName) ;
    }
}
