/*
 * Fills a BackgroundStyle for a view from TYPE, STYLE, SHOW_MODE and ZOOM_RECT attributes.
 * createData makes a fresh object per element, parseAttribute sets one field for each recognised
 * name, and getData returns that object. Selectors are ignored and no pre-parser is created.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import com.iflytek.inputmethod.newui.entity.data.BackgroundStyle;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public final class ViewStyleParser extends ElementParser {

    private BackgroundStyle viewData;

    public ViewStyleParser(ElementFactory context) {
        // Assigns the inherited context field directly rather than passing it to a superclass
        // constructor.
        this.context = context;
    }

    @Override
    protected final void createData() {
        viewData = new BackgroundStyle();
    }

    @Override
    protected final void parseSelector(TreeMap values,
            TreeMap indirectAttrs) {
        // do nothing
    }

    @Override
    protected final boolean parseAttribute(String name, String value) {
        if (name.equalsIgnoreCase("TYPE")) {
            String[] types = SkinUtils.splitNonEmpty(value, ',');
            viewData.setTypes(types);
            return true;
        } else if (name.equalsIgnoreCase("STYLE")) {
            // The nested style is built by the factory from a copy of baseValues. A null result is
            // skipped, so a style set earlier stays in place.
            TreeMap<String, TreeMap<String, String>> attr = new TreeMap<String, TreeMap<String, String>>(baseValues);
            StyleData style = (StyleData) context.create(9, value, attr);
            if (style != null) {
                viewData.setStyle(style);
            }
            return true;
        } else if (name.equalsIgnoreCase("SHOW_MODE")) {
            int showMode = SkinUtils.parseInt(value);
            viewData.setShowMode(showMode);
            return true;
        } else if (name.equalsIgnoreCase("ZOOM_RECT")) {
            // ZOOM_RECT values stay strings after splitting on commas; nothing here checks how
            // many there are or converts them to numbers.
            String[] rects = SkinUtils.splitNonEmpty(value, ',');
            viewData.setZoomRect(rects);
            return true;
        }
        return false;
    }

    @Override
    protected final void createPreParser() {
        // do nothing
    }

    @Override
    protected final Object getData() {
        return viewData;
    }

}
