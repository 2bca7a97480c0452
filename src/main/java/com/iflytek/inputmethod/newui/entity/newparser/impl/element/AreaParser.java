/*
 * Builds the layout description of an area from skin attribute maps. A map with a SELECTOR key
 * goes to a SelectorParser with layout index 4. A map whose AREA_TYPE is 12, 30, 33 or 39 goes to
 * a shared AnimationSlipParser. Anything else runs the base preParse, createData and
 * parseAttributes steps on this instance, after KeyTemplatePreParser has filled values and
 * baseValues. parseAttribute builds each nested style, bounds, row group, animation and key
 * template through the ElementFactory, giving every call its own copy of baseValues. getData
 * returns areaData, which holds the result of whichever path ran.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.data.AnimationData;
import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.AreaGroup;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.LayoutArea;
import com.iflytek.inputmethod.newui.entity.data.LayoutData2;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import com.iflytek.inputmethod.newui.entity.newparser.impl.preparser.KeyTemplatePreParser;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;
import com.iflytek.inputmethod.newui.entity.state.impl.ModeStateSetImpl;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 区域解析类
 */
public class AreaParser extends ElementParser
{
    /**
     * Built by createData and filled by parseAttribute. The selector and special-type paths do not
     * touch it.
     */
    protected AreaData area;
    protected LayoutArea areaData;
    /**
     * Created on first use and reused for later areas. Because it is declared as AreaParser,
     * AnimationSlipParser must extend this class.
     */
    private AreaParser specialParser;

    public AreaParser(final ElementFactory context) {
        super(context);
    }

    /**
     * Performs the same style lookup as the STYLE attribute, for use by subclasses.
     */
    protected final StyleData parseStyle(final String s) {
        final TreeMap values = new TreeMap<String, String>((Map<? extends String, ? extends String>)this.baseValues);
        return (StyleData)this.context.create(9, s, values);
    }

    @Override
    protected void createData() {
        this.area = new AreaData();
        this.areaData = this.area;
    }

    @Override
    protected final void parseSelector(final TreeMap curMap, final TreeMap parentMap) {
        // Only areaData changes here, so area keeps whatever object an earlier parse left in it.
        this.areaData = this.parseWithSetting(curMap, parentMap, 4);
    }

    @Override
    protected boolean parseAttribute(final String s, final String s2) {
        if (s.equalsIgnoreCase("STYLE")) {
            final AreaData area = this.area;
            final TreeMap values = new TreeMap<String, String>((Map<? extends String, ? extends String>)this.baseValues);
            area.setNormalStyle((StyleData)this.context.create(9, s2, values));
        }
        else if (s.equalsIgnoreCase("DIMENS")) {
            final TreeMap values2 = new TreeMap<String, String>((Map<? extends String, ? extends String>)this.baseValues);
            this.area.setDimens((ElementBounds)this.context.create(8, s2, values2));
        }
        else if (s.equalsIgnoreCase("MODE")) {
            final ModeStateSet state = new ModeStateSetImpl();
            state.parse(s2);
            this.area.setState(state);
        }
        else if (s.equalsIgnoreCase("SEPARATOR_STYLE")) {
            // SEPARATOR_STYLE, SEPARATOR_DIMENS and SEPARATOR_LAYOUT feed setSelectedStyle,
            // setLayoutHelper and setHorizontalLayout, so trace them by key, not by setter name.
            final AreaData area2 = this.area;
            final TreeMap values3 = new TreeMap<String, String>((Map<? extends String, ? extends String>)this.baseValues);
            area2.setSelectedStyle((StyleData)this.context.create(9, s2, values3));
        }
        else if (s.equalsIgnoreCase("SEPARATOR_DIMENS")) {
            final TreeMap values4 = new TreeMap<String, String>((Map<? extends String, ? extends String>)this.baseValues);
            this.area.setLayoutHelper((ElementBounds)this.context.create(8, s2, values4));
        }
        else if (s.equalsIgnoreCase("SEPARATOR_LAYOUT")) {
            this.area.setHorizontalLayout(Integer.valueOf(s2));
        }
        else if (s.equalsIgnoreCase("LAYOUT")) {
            this.area.setLayoutType(Integer.valueOf(s2));
        }
        else if (s.equalsIgnoreCase("ROW_SET")) {
            // values is a TreeMap with natural key order, so KEY_TEMPLATE is handled before
            // ROW_SET. When both are present, getContent already holds the template here.
            final String[] childArray = SkinUtils.splitString(s2, ',');

            if (childArray != null) {
                List<AreaGroup> children = new ArrayList<AreaGroup>();
                for (String val : Arrays.asList(childArray)) {
                    final TreeMap treemap = new TreeMap<String, String>((Map<? extends String, ? extends String>)this.baseValues);
                    final AreaGroup group = (AreaGroup)this.context.create(5, val, treemap);
                    if (group != null) {
                        // A group with no children of its own takes the area's key template as its
                        // single child. Groups still empty after that are dropped. Example:
                        // "r1,r2", where only r1 has children and no template is set, keeps r1
                        // alone.
                        if ((group.getChildren() == null || group.getChildren().isEmpty()) && this.area.getContent() != null) {
                            group.setChildren(new ArrayList(Arrays.asList(this.area.getContent())));
                        }
                        if (group.getChildren() != null && !group.getChildren().isEmpty()) {
                            children.add(group);
                        }
                    }
                }
                // When no group survives, an empty list is set rather than leaving children unset.
                this.area.setChildren(new ArrayList(children));
            }
        }
        else if (s.equalsIgnoreCase("CONTENT")) {
            final String[] array3 = SkinUtils.splitString(s2, ',');
            // The names are kept as plain strings and are not resolved through the factory here.
            if (array3 != null) {
                this.area.setExtraItems(new ArrayList<String>(Arrays.asList(array3)));
            }
        }
        else if (s.equalsIgnoreCase("AREA_TYPE")) {
            this.area.setIndex(SkinUtils.parseInt(s2));
        }
        else if (s.equalsIgnoreCase("ANIMATION")) {
            final TreeMap values5 = new TreeMap<String, String>((Map<? extends String, ? extends String>)this.baseValues);
            this.area.setAnimation((AnimationData)this.context.create(7, s2, values5));
        }
        else if (s.equalsIgnoreCase("KEY_TEMPLATE")) {
            final TreeMap values6 = new TreeMap<String, String>((Map<? extends String, ? extends String>)this.baseValues);
            final LayoutArea create = (LayoutArea)this.context.create(6, s2, values6);
            // A result that is some other kind of LayoutArea is ignored and content stays
            // unchanged.
            if (create != null && create instanceof LayoutData2) {
                this.area.setContent((LayoutData2)create);
            }
        }
        else {
            if (!s.equalsIgnoreCase("STYLE_TYPE")) {
                return false;
            }
            // The parsed number is ORed into a fixed high-bit mask, so STYLE_TYPE 3 is stored as
            // 83886083. A non-numeric value throws NumberFormatException.
            this.area.setStyleType(83886080 | Integer.valueOf(s2));
        }
        return true;
    }

    @Override
    protected final void createPreParser() {
        this.preParser = new KeyTemplatePreParser(this.context);
    }

    @Override
    protected final void parseData(final TreeMap curMap, final TreeMap parentMap) {
        this.areaData = this.dispatch(curMap, parentMap);
    }

    protected LayoutArea dispatch(final TreeMap curMap, final TreeMap parentMap) {
        if (curMap != null && curMap.get("AREA_TYPE") != null) {
            // A non-numeric AREA_TYPE makes Integer.valueOf throw before any parsing starts. The
            // type is read from the current map only.
            switch (Integer.valueOf((String)curMap.get("AREA_TYPE"))) {
                // 这些区域类型交给专用解析器处理
                case 12:
                case 30:
                case 33:
                case 39: {
                    if (this.specialParser == null) {
                        this.specialParser = new AnimationSlipParser(this.context);
                    }
                    return (LayoutArea)this.specialParser.parseMaps(curMap, parentMap);
                }
                default:
                    break;
            }
        }
        // Every other area type, or a missing one, is parsed by this instance and returns area.
        this.parseDefault(curMap, parentMap);
        return this.area;
    }

    /**
     * Runs the default path without consulting AREA_TYPE, so the special parser is never used.
     */
    public final LayoutArea mergeValues(final TreeMap curMap, final TreeMap parentMap) {
        this.parseDefault(curMap, parentMap);
        return this.area;
    }

    @Override
    protected final Object getData() {
        return this.areaData;
    }
}
