/*
 * Builds a MenuGroupData for the layout form of a menu. MENU_SET names other attribute sections.
 * For each one a fresh MenuItemData becomes the current item, that section's attributes are fed
 * back through parseAttributes, and the item is added to the group, so MENU_NAME and
 * MENU_KEYBOARD_SET in those sections apply to that item. Keyboards come from the factory, and the
 * states of their layouts' main keys are gathered onto the item.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.data.KeyStyleData;
import com.iflytek.inputmethod.newui.entity.data.KeyboardData;
import com.iflytek.inputmethod.newui.entity.data.LayoutData2;
import com.iflytek.inputmethod.newui.entity.data.MenuGroupData;
import com.iflytek.inputmethod.newui.entity.data.MenuItemData;
import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeMap;

public final class MenuLayoutParser extends MenuParser2 {
    /**
     * Null until the first MENU_SET entry; afterwards it keeps pointing at the most recently
     * created item.
     */
    private MenuItemData menuItem;

    /**
     *
     * @param context
     *            工厂
     */
    public MenuLayoutParser(ElementFactory context) {
        super(context);
    }

    /**
     * 创建MenuData
     */
    @Override
    protected final void createData() {
        menuData = new MenuGroupData();
    }

    @Override
    protected final boolean parseAttribute(String name, String value) {
        // super.parseAttribute is not consulted, so COUNT and DIMENS count as unknown here.
        // MENU_SHOW and MENU_TYPE throw NumberFormatException on non-numeric text.
        if (name.equalsIgnoreCase("MENU_SHOW")) {
            ((MenuGroupData) menuData).setIndex(Integer.valueOf(value));
        } else if (name.equalsIgnoreCase("MENU_TYPE")) {
            ((MenuGroupData) menuData).setMenuTypeValue(Integer
                    .valueOf(value));
        } else if (name.equalsIgnoreCase("MENU_SET")) {
            String[] menuNames = SkinUtils.split(value, ',');
            if (menuNames != null) {
                // A name listed twice produces two separate items.
                for (String menuName : Arrays.asList(menuNames)) {
                    menuItem = new MenuItemData();
                    TreeMap<String, String> attrs = context
                            .attributesOf(menuName);
                    // This call re-enters parseAttribute for the item's section, so the item must
                    // be assigned to menuItem before it and added to the group only after it.
                    parseAttributes(attrs);
                    ((MenuGroupData) menuData).addItem(menuItem);
                }
            }
        } else if (name.equalsIgnoreCase("MENU_KEYBOARD_SET")) {
            String[] keyboardNames = SkinUtils.split(value, ',');
            if (keyboardNames != null) {
                ArrayList<KeyboardData> keyboards = new ArrayList<KeyboardData>();
                for (String keyboardName : Arrays.asList(keyboardNames)) {
                    // Each keyboard gets its own copy of baseValues, so whatever the factory does
                    // to attrs cannot alter baseValues or the next keyboard's input.
                    TreeMap<String, String> attrs = new TreeMap<String, String>(
                            baseValues);
                    KeyboardData keyboard = (KeyboardData) context.create(
                            2, keyboardName, attrs);
                    // Names the factory cannot build come back null and are dropped.
                    if (keyboard != null) {
                        keyboards.add(keyboard);
                    }

                }

                // When no current item exists, as with a keyboard set outside any MENU_SET
                // section, the built keyboards are discarded.
                if (menuItem != null) {
                    if (!keyboards.isEmpty()) {
                        // 收集各键盘按键的状态
                        ArrayList<ModeState> states = new ArrayList<ModeState>();
                        for (KeyboardData keyboard : keyboards) {
                            ArrayList<LayoutData2> layouts = keyboard
                                    .collectItems();

                            // Layouts without a main key, and main keys without a state, add
                            // nothing; for example, two keyboards whose layouts carry three stated
                            // main keys in total yield a three-element state array.
                            if (layouts != null && !layouts.isEmpty()) {
                                for (LayoutData2 layout : layouts) {
                                    KeyStyleData keyStyleData = layout
                                            .getMainKey();
                                    if (keyStyleData != null) {
                                        ModeState curstate = keyStyleData
                                                .getKeyState();

                                        if (curstate != null) {
                                            states.add(curstate);
                                        }
                                    }
                                }
                            }
                        }

                        // States are set only when at least one was found; otherwise the item
                        // keeps whatever states it already had.
                        if (!states.isEmpty()) {
                            menuItem.setStates(states.toArray(new ModeState[0]));
                        }
                    }

                    // Children are set even when the list is empty, replacing any earlier keyboard
                    // list on the same item.
                    menuItem.setChildren(keyboards);
                }
            }
        } else if (name.equalsIgnoreCase("MENU_NAME")) {
            // A MENU_NAME seen before any item exists is ignored.
            if (menuItem != null) {
                menuItem.setName(value);
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected final void createPreParser() {
        // 不使用预处理解析器
    }

    @Override
    public final Object parseMaps(TreeMap properties, TreeMap selectorMap) {
        // Runs the pre-parse and initialisation and returns the MenuGroupData they filled;
        // createPreParser above assigns nothing.
        preParse(properties, selectorMap);
        initData();
        return menuData;
    }

}
