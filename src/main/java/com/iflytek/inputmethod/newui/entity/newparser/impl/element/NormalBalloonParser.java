/*
 * Parses an ordinary balloon into a BalloonStyle. The shared balloon keys are tried first through
 * BalloonParser2.parseAttribute, and STYLE, DIMENS and the two state keys are handled here.
 * dispatch goes straight to mergeValues. A NormalBalloonParser created by BalloonParser2.dispatch
 * therefore parses the maps itself instead of creating yet another NormalBalloonParser.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import android.util.SparseArray;

import com.iflytek.inputmethod.newui.entity.data.BalloonData;
import com.iflytek.inputmethod.newui.entity.data.BalloonStyle;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;

import java.util.Map;
import java.util.TreeMap;

/**
 * 普通气泡解析类
 */
public final class NormalBalloonParser extends BalloonParser2
{
    public NormalBalloonParser(final ElementFactory context) {
        super(context);
    }
    
    @Override
    protected final void createData() {
        this.balloon = new BalloonStyle();
    }
    
    @Override
    protected final boolean parseAttribute(final String key, final String value) {
        if (!super.parseAttribute(key, value)) {
            // Makes a fresh copy of baseValues for the nested style or bounds built below.
            final TreeMap values = new TreeMap<String, String>((Map<? extends String, ? extends String>)this.baseValues);
            if (key.equalsIgnoreCase("STYLE")) {
                ((BalloonStyle)this.balloon).setNormalStyle((StyleData)this.context.create(9, value, values));
            }
            else if (key.equalsIgnoreCase("DIMENS")) {
                ((BalloonStyle)this.balloon).setDimens((ElementBounds)this.context.create(8, value, values));
            }
            else if (key.equalsIgnoreCase("FORE_STATE")) {
                // FORE_STATE and BACK_STATE both set the single state style from the SparseArray's
                // first entry, the one with the lowest state key. Keys are handled in sorted
                // order, so when both appear, FORE_STATE overwrites BACK_STATE.
                final SparseArray states = this.parseStates(this.context.attributesOf(value));
                if (states != null && states.size() > 0) {
                    ((BalloonStyle)this.balloon).setStateStyle((StyleData)states.valueAt(0));
                }
            }
            else if (key.equalsIgnoreCase("BACK_STATE")) {
                final SparseArray states2 = this.parseStates(this.context.attributesOf(value));
                if (states2 != null && states2.size() > 0) {
                    ((BalloonStyle)this.balloon).setStateStyle((StyleData)states2.valueAt(0));
                }
            }
            else {
                // Keys unknown to both this class and BalloonParser2 return false.
                return false;
            }
        }
        return true;
    }
    
    @Override
    protected final BalloonData dispatch(final TreeMap curMap, final TreeMap parentMap) {
        return this.mergeValues(curMap, parentMap);
    }
}
