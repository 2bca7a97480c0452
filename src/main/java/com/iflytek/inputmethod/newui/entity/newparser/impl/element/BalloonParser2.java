/*
 * Parses balloon attributes and picks the concrete balloon parser from POP_TYPE. parseData sends
 * both maps to dispatch. dispatch creates a new subclass parser and stores that parser's result in
 * the balloon field. createData here builds nothing; NormalBalloonParser supplies a BalloonStyle
 * and calls this parseAttribute first for the shared keys POP_TYPE, BALLOON_Y_OFFSET, STYLE_TYPE
 * and SUPPORT_GESTURE before handling its own keys.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.data.BalloonData;
import com.iflytek.inputmethod.newui.entity.data.BalloonData.BalloonType;
import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import com.iflytek.inputmethod.newui.entity.newparser.impl.preparser.NullPreParser;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.process.ImeEnvironment;

import java.util.TreeMap;

/**
 * 气泡解析类
 */
public class BalloonParser2 extends ElementParser
{
    /**
     * Not created in this class. It is assigned by a subclass's createData or from dispatch's
     * result.
     */
    protected BalloonData balloon;


    public BalloonParser2(final ElementFactory context) {
        super(context);
    }

    @Override
    protected void createData() {
    }

    @Override
    protected final void parseSelector(final TreeMap curMap, final TreeMap parentMap) {
    }

    @Override
    protected boolean parseAttribute(final String s, final String s2) {
        boolean handled = true;
        if (s.equalsIgnoreCase("POP_TYPE")) {
            this.balloon.setPopType(SkinUtils.parseInt(s2));
        } else if (s.equalsIgnoreCase("BALLOON_Y_OFFSET")) {
            final ImeEnvironment instance = ImeEnvironment.getInstance();
            // The offset is parsed as a dimension relative to the absolute screen width read from
            // ImeEnvironment at parse time.
            this.balloon.setYOffset(SkinUtils.parseDimension(s2, instance.getAbsScreenWidth(), true));
        } else if (s.equalsIgnoreCase("STYLE_TYPE")) {
            // The style code is ORed into a fixed mask, so STYLE_TYPE 2 is stored as 67108866.
            this.balloon.setStyleType(67108864 | SkinUtils.parseInt(s2));
        } else if (s.equalsIgnoreCase("SUPPORT_GESTURE")) {
            this.balloon.setSupportGesture(SkinUtils.parseBoolean(s2));
        } else {
            // Unknown keys return false so the subclass's parseAttribute can handle them.
            handled = false;
        }
        return handled;
    }

    @Override
    protected final void createPreParser() {
        this.preParser = new NullPreParser(this.context);
    }

    @Override
    protected final void parseData(final TreeMap curMap, final TreeMap parentMap) {
        this.balloon = this.dispatch(curMap, parentMap);
    }

    /**
     * POP_TYPE in the current map picks the parser. SELECTABLE goes to BalloonParser and any other
     * value to NormalBalloonParser. A missing POP_TYPE also goes to NormalBalloonParser.
     */
    protected BalloonData dispatch(final TreeMap curMap, final TreeMap parentMap) {
        ElementParser elementParser = null;
        // A non-numeric POP_TYPE makes Integer.valueOf throw NumberFormatException.
        if (curMap != null && curMap.get("POP_TYPE") != null) {
            final BalloonType type = BalloonType.fromValue(Integer.valueOf((String)curMap.get("POP_TYPE")));
            switch (type) {
                case NORMAL:
                    elementParser = new NormalBalloonParser(this.context);
                    break;
                case SELECTABLE:
                    elementParser = new BalloonParser(this.context);
                    break;
                default:
                    elementParser = new NormalBalloonParser(this.context);
                    break;
            }
        } else {
            elementParser = new NormalBalloonParser(this.context);
        }
        BalloonData balloonData;
        if (elementParser == null) {
            this.parseDefault(curMap, parentMap);
            balloonData = this.balloon;
        }
        else {
            // The new parser runs its own preParse on the same maps, so this instance's values and
            // baseValues play no part in the result.
            balloonData = (BalloonData)elementParser.parseMaps(curMap, parentMap);
        }
        return balloonData;
    }

    /**
     * Runs the default parse with no POP_TYPE lookup. NormalBalloonParser routes its dispatch
     * here.
     */
    protected final BalloonData mergeValues(final TreeMap curMap, final TreeMap parentMap) {
        this.parseDefault(curMap, parentMap);
        return this.balloon;
    }

    @Override
    protected final Object getData() {
        return this.balloon;
    }
}
