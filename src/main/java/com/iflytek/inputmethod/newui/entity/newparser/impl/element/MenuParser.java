/*
 * Builds a GridMenuData for a grid menu whose items are given as three parallel comma lists: text,
 * key code and image. parseAttribute lets MenuParser2 claim each key first and only then stores
 * CONTENT, KEYCODE and IMAGE. dispatch runs the default parse, then walks the first getIndex()
 * positions of the three lists together, building one item per position. Each list must therefore
 * hold at least getIndex() entries.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.data.GridMenuData;
import com.iflytek.inputmethod.newui.entity.data.MenuData;
import com.iflytek.inputmethod.newui.entity.data.MenuItemData;
import com.iflytek.inputmethod.newui.entity.data.MenuItemData2;
import com.iflytek.inputmethod.newui.entity.data.MultiStateMenuItemData;
import com.iflytek.inputmethod.newui.entity.data.api.MenuTypeSource;
import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.ArrayList;
import java.util.Objects;
import java.util.TreeMap;

public final class MenuParser
        extends MenuParser2 {

    /**
     * Parallel to keyCodes and images: entry i of each array describes the same menu item.
     */
    private String[] contents;
    private String[] keyCodes;
    private String[] images;

    public MenuParser(ElementFactory factory) {
        super(factory);
    }

    @Override
    protected final void createData() {
        menuData = new GridMenuData();
    }

    @Override
    protected final boolean parseAttribute(String key,
                                           String value) {
        // Keys the parent class handles never reach the three branches below.
        if (!super.parseAttribute(key,
                value)) {
            if (key.equalsIgnoreCase("CONTENT")) {
                contents = SkinUtils.split(value,
                        ',');
            } else if (key.equalsIgnoreCase("KEYCODE")) {
                keyCodes = SkinUtils.split(value,
                        ',');
            } else if (key.equalsIgnoreCase("IMAGE")) {
                images = SkinUtils.split(value,
                        ',');
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    protected final MenuTypeSource dispatch(TreeMap attrs,
                                            TreeMap mode) {
        parseDefault(attrs,
                mode);

        ArrayList items = new ArrayList<>();

        // The item count comes from getIndex() on menuData, not from the lengths of the three
        // arrays.
        for (int i = 0; i < ((MenuData) menuData).getIndex(); i++) {
            // A '|' in either the text or the code marks a multi-state item: text "On|Off" with
            // code "1|2" becomes one MultiStateMenuItemData.
            if (contents[i].contains("|") || keyCodes[i].contains("|")) {
                MultiStateMenuItemData item = new MultiStateMenuItemData(Objects.requireNonNull(new GridMenuData()));

                item.setStates(contents[i]);
                item.parseCode(keyCodes[i]);

                // Images are split on '|' only when the image entry itself contains one; otherwise
                // a single drawable name is set.
                if (images[i].contains("|")) {
                    item.setDrawableNames(SkinUtils.split(images[i],
                            '|'));
                } else {
                    item.setDrawableName(images[i]);
                }
                items.add(item);
            } else {
                MenuItemData2 item = new MenuItemData2(Objects.requireNonNull(new GridMenuData()));

                item.setText(contents[i]);
                item.parseCode(keyCodes[i]);
                item.setDrawableName(images[i]);

                items.add(item);
            }
        }
        ((GridMenuData) menuData).setItems(items);

        return menuData;
    }

}
