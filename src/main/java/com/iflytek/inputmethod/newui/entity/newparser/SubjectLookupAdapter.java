/*
 * Backs the DownloadWatcher used by ThemeSkinParser.getSubject, reading element trees from
 * subject.ini via loadTree tag 17 and delegating every creation to loadByType.
 */
package com.iflytek.inputmethod.newui.entity.newparser;

import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;

import java.util.TreeMap;

final class SubjectLookupAdapter implements ElementFactory {

    final ThemeSkinParser owner ;

    SubjectLookupAdapter(ThemeSkinParser owner)
    {
        this.owner = owner ;
    }
    @Override
    public final Object create(int typeId, String elementName, TreeMap skinData) {
        // loadByType builds only ids 11, 7 and 9; others give null.
        return owner.loadByType(typeId, elementName, skinData) ;
    }

    @Override
    public final TreeMap attributesOf(String elementName) {
        return owner.loadTree(17, elementName) ;
    }

}
