/*
 * Parses skin bitmap entries and picks a concrete bitmap parser from IMG_TYPE. parseData calls
 * dispatch, which creates a new parser for the type, lets it parse the same maps and stores that
 * result in the bitmap field. The parser variable is typed BitmapParser2, so every class chosen in
 * the switch must extend this class. When this class's own createData runs, it builds a
 * NinePatchData.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.data.bitmap.BitmapData;
import com.iflytek.inputmethod.newui.entity.data.bitmap.BitmapData.BitmapDataType;
import com.iflytek.inputmethod.newui.entity.data.bitmap.NinePatchData;
import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import com.iflytek.inputmethod.newui.entity.newparser.impl.preparser.NullPreParser;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

/**
 * 位图解析类
 */
public class BitmapParser2 extends ElementParser
{
    /**
     * Holds the NinePatchData from createData, or the sub-parser's result after dispatch.
     */
    protected BitmapData bitmap;

    public BitmapParser2() {
    }

    public BitmapParser2(final ElementFactory context) {
        super(context);
    }

    @Override
    protected void createData() {
        this.bitmap = new NinePatchData();
    }

    @Override
    protected final void parseSelector(final TreeMap curMap, final TreeMap parentMap) {
    }

    @Override
    protected boolean parseAttribute(final String s, final String s2) {
        boolean handled = true;
        if (s.equalsIgnoreCase("SRC")) {
            this.bitmap.setSource(s2);
        } else if (s.equalsIgnoreCase("DENSITY")) {
            this.bitmap.setDensity(SkinUtils.parseInt(s2));
        } else if (s.equalsIgnoreCase("RECT")) {
            // RECT is kept as comma-separated strings, while PADDING is split into ints.
            this.bitmap.setRectValues(SkinUtils.splitString(s2, ','));
        } else if (s.equalsIgnoreCase("ALPHA")) {
            // A non-numeric ALPHA makes Integer.valueOf throw NumberFormatException.
            this.bitmap.setAlpha(Integer.valueOf(s2));
        } else if (s.equalsIgnoreCase("PADDING")) {
            this.bitmap.setPaddingValues(SkinUtils.splitInts(s2, ','));
        } else {
            if (!s.equalsIgnoreCase("IMG_TYPE")) {
                handled = false;
            } else {
                this.bitmap.setType(SkinUtils.parseInt(s2));
            }
        }
        return handled;
    }

    @Override
    protected final void createPreParser() {
        this.preParser = new NullPreParser(this.context);
    }

    @Override
    protected final void parseData(final TreeMap curMap, final TreeMap parentMap) {
        this.bitmap = this.dispatch(curMap, parentMap);
    }

    protected BitmapData dispatch(final TreeMap curMap, final TreeMap parentMap) {
        // NORMAL is used when IMG_TYPE is missing or not a number. For example, "abc" is caught
        // below and still yields a StretchBitmapParser.
        BitmapDataType householdHoldType = BitmapDataType.NORMAL;
        if (curMap != null && curMap.get("IMG_TYPE") != null) {
            try {
                householdHoldType = BitmapDataType.fromValue(Integer.valueOf((String)curMap.get("IMG_TYPE")));
            } catch (NumberFormatException ex) {
            }
        }
        BitmapParser2 elementParser;
        // NORMAL, LEFT and RIGHT all map to StretchBitmapParser. A new parser is created on every
        // call.
        switch (householdHoldType) {
            default:
                elementParser = new BitmapParser2(this.context);
                break;
            case LEFT:
                elementParser = new StretchBitmapParser(this.context);
                break;
            case RIGHT:
                elementParser = new StretchBitmapParser(this.context);
                break;
            case COVER:
                elementParser = new BitmapParser(this.context);
                break;
            case NORMAL:
                elementParser = new StretchBitmapParser(this.context);
                break;
            case TILE:
                elementParser = new TileBitmapParser(this.context);
                break;
            case TILE_9_PATCH:
                elementParser = new ScaleBitmapParser(this.context);
                break;
        }
        return (BitmapData)elementParser.parseMaps(curMap, parentMap);
    }

    /**
     * Runs the default parse with no IMG_TYPE lookup.
     */
    protected final BitmapData mergeValues(final TreeMap curMap, final TreeMap parentMap) {
        this.parseDefault(curMap, parentMap);
        return this.bitmap;
    }

    @Override
    protected final Object getData() {
        return this.bitmap;
    }
}
