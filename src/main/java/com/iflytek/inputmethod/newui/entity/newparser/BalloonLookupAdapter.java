/*
 * Serves the BalloonParser2 built in getBalloon by routing nested lookups to the owner: element
 * trees come through loadTree under tag 14, and creation goes by type id.
 */
package com.iflytek.inputmethod.newui.entity.newparser;

import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;

import java.util.TreeMap;

final class BalloonLookupAdapter implements ElementFactory {
    final AbstractSkinParser owner ;

    BalloonLookupAdapter(AbstractSkinParser owner)
    {
        this.owner = owner ;
    }

    @Override
    public final Object create(int typeId, String elementName, TreeMap skinData) {
        Object result = null ;
        // Type 4 builds a balloon area, 8 a bounds item and 9 a style; an unmatched id leaves
        // result null.
        switch (typeId) {
            case 4:
                result = owner.createBalloon(elementName, skinData) ;
                break;
            case 8:
                result = owner.createStyleItem(elementName, skinData);
                break;
            case 9:
                result = owner.createStyle(elementName, skinData);
                break;
        }
        return result;
    }

    @Override
    public final TreeMap attributesOf(String elementName) {
        return owner.loadTree(14, elementName) ;
    }
}
