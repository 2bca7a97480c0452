/*
 * Builds an AreaGroup for a keyboard layout from its attributes: a numeric layout type, child
 * areas from KEY_SET or KEY_TEMPLATE, a style and bounds, each nested value made by the
 * ElementFactory. Grouped children are also collected in keyList so getData can push the group's
 * layout type down to them once all attributes are read, whatever order LAYOUT came in.
 * createPreParser installs a KeyTemplatePreParser, and parseSelector does nothing.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.AreaGroup;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.GroupedAreaData;
import com.iflytek.inputmethod.newui.entity.data.LayoutArea;
import com.iflytek.inputmethod.newui.entity.data.LayoutData2;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import com.iflytek.inputmethod.newui.entity.newparser.impl.preparser.KeyTemplatePreParser;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.ArrayList;
import java.util.TreeMap;

public final class KeyboardLayoutParser extends ElementParser {

    private AreaGroup layout;

    /**
     * GroupedAreaData children from KEY_SET, kept apart from the full child list for the
     * layout-type pass in getData.
     */
    private ArrayList keyList;

    public KeyboardLayoutParser(ElementFactory factory) {
        super(factory);
    }

    protected final void createData() {
        layout = new AreaGroup();
        keyList = new ArrayList();
    }

    protected final void parseSelector(TreeMap treeMap, TreeMap treeMap1) {
    }

    protected final boolean parseAttribute(String attrName, String attrValue) {
        if (attrName.equalsIgnoreCase("LAYOUT")) {
            // Integer.valueOf throws NumberFormatException for a non-numeric value.
            layout.setLayoutType(Integer.valueOf(attrValue).intValue());
        } else if (attrName.equalsIgnoreCase("KEY_SET")) {
            // Each comma-separated tag becomes one child; for "a,b" the factory is called twice
            // and a null result is dropped. setChildren then replaces any children set before,
            // including one from KEY_TEMPLATE.
            String[] keySets = SkinUtils.split(attrValue, ',');
            ArrayList childs = new ArrayList();
            for (String layoutTag : keySets) {
                TreeMap attributes = new TreeMap(baseValues);
                LayoutArea group = (LayoutArea) context.create(6, layoutTag,
                        attributes);
                if (group != null) {
                    if (group instanceof GroupedAreaData) {
                        keyList.add((GroupedAreaData) group);
                    }
                    childs.add(group);
                }
            }
            layout.setChildren(childs);
        } else if (attrName.equalsIgnoreCase("STYLE")) {
            TreeMap attrs = new TreeMap(baseValues);
            layout.setStyle((StyleData) context.create(9, attrValue, attrs));
        } else if (attrName.equalsIgnoreCase("DIMENS")) {
            TreeMap attributes = new TreeMap(baseValues);
            layout.setBounds((ElementBounds) context.create(8, attrValue,
                    attributes));
        } else {
            if (!attrName.equalsIgnoreCase("KEY_TEMPLATE")) {
                return false;
            }
            // 只有在没有子元素时才使用模板
            if (layout.getChildren() == null || layout.getChildren().isEmpty()) {
                // Order matters: KEY_TEMPLATE after a KEY_SET that produced children is ignored,
                // and one before it is replaced; only a LayoutData2 result is kept.
                TreeMap attributes = new TreeMap(baseValues);
                LayoutArea areaData = (LayoutArea) context.create(6, attrValue, attributes);
                if (areaData != null && areaData instanceof LayoutData2) {
                    ArrayList childs = new ArrayList();
                    childs.add(areaData);
                    layout.setChildren(childs);
                }
            }
        }

        return true;
    }

    protected final void createPreParser() {
        preParser = new KeyTemplatePreParser(context);
    }

    protected final Object getData() {
        AreaData.LayoutType layoutType = layout.getLayoutType();

        // Done here rather than in parseAttribute because LAYOUT may arrive after KEY_SET.
        if (keyList != null && !keyList.isEmpty()) {
            for (Object key : keyList) {
                ((GroupedAreaData)key).setLayoutType(layoutType);
            }
        }
        return layout;
    }
}
