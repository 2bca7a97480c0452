/*
 * Parses a keyboard menu by reading MENU_TYPE from the common properties and handing the maps to a
 * grid or layout subclass parser. When neither applies, it falls back to its own handling. The
 * chosen result is stored in menuData and returned by getData. Selectors are ignored, and the
 * NullPreParser only merges templates.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.MenuData;
import com.iflytek.inputmethod.newui.entity.data.MenuData.MenuType;
import com.iflytek.inputmethod.newui.entity.data.api.MenuTypeSource;
import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import com.iflytek.inputmethod.newui.entity.newparser.impl.preparser.NullPreParser;

import java.util.TreeMap;

/**
 * 键盘菜单总格式解析器
 *
 */
public class MenuParser2 extends ElementParser {

    /**
     * Holds whatever dispatch returned; subclasses also assign it in createData.
     */
    protected MenuTypeSource menuData;

    /**
     *
     * @param context
     *            工厂类
     */
    public MenuParser2(ElementFactory context) {
        super(context);
    }

    @Override
    protected void createData() {
        // 子类自己处理
    }

    @Override
    protected final void parseSelector(TreeMap selector,
            TreeMap commonProperties) {
        // do nothing
    }

    @Override
    protected boolean parseAttribute(String name, String value) {
        if (name.equalsIgnoreCase("MENU_TYPE")) {
            ((MenuData) menuData).setMenuType(Integer.valueOf(value));
        } else if (name.equalsIgnoreCase("COUNT")) {
            ((MenuData) menuData).setCount(Integer.valueOf(value));
        } else if (name.equalsIgnoreCase("DIMENS")) {
            // DIMENS builds the menu bounds through the factory, keyed by the attribute's value,
            // from a fresh copy of baseValues that leaves baseValues itself unchanged.
            TreeMap<String, String> attrs = new TreeMap<String, String>(
                    baseValues);
            ((MenuData) menuData)
                    .setLayout((ElementBounds) context.create(
                            8, value, attrs));
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void createPreParser() {
        preParser = new NullPreParser(context);
    }

    @Override
    protected final void parseData(TreeMap properties, TreeMap selectorMap) {
        menuData = dispatch(properties, selectorMap);
    }

    /**
     * 根据MAP的内容指向具体的解析函数
     *
     * @param properties
     *            公共属性数据
     * @param selectorMap
     *            SELECTOR属性数据
     * @return 解析得到的菜单数据
     */
    protected MenuTypeSource dispatch(TreeMap properties, TreeMap selectorMap) {
        MenuParser2 parser = null;
        // Missing properties or a missing MENU_TYPE leave parser null and take the default path.
        if (properties != null && properties.get("MENU_TYPE") != null) {
            // A non-numeric MENU_TYPE makes Integer.valueOf throw NumberFormatException.
            MenuType type = MenuType.fromCode(Integer.valueOf((String) properties
                    .get("MENU_TYPE")));
            switch (type) {
            case GRID:
                parser = new MenuParser(context);
                break;
            case LAYOUT:
                parser = new MenuLayoutParser(context);
                break;
            // Any other menu type also takes the default path.
            default:
            }
        }

        MenuTypeSource data;
        if (parser == null) {
            // The default path parses with this object, so the result is whatever menuData holds
            // afterwards.
            parseDefault(properties, selectorMap);
            data = menuData;
        } else {
            // The subclass parser fills its own menuData; only the object it returns is kept here.
            data = (MenuTypeSource) parser.parseMaps(properties, selectorMap);
        }

        return data;
    }

    @Override
    protected final Object getData() {
        return menuData;
    }
}
