/*
 * Collects an AreaEventData for a layout element: tag names, slip and switch actions, a slide
 * animation and per-property match modes. SLIP_STATUS_SET and SWITCH_LAYOUT_LIST entries are each
 * looked up by name and parsed by the shared StateSetParser into ActionData, which go to release
 * and press events respectively. EDIT_MATCH_MODE items are parsed back through this same parser,
 * with editProperties and matchMode serving as scratch fields between calls. No selector block is
 * read and a NullPreParser is installed.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.data.ActionData;
import com.iflytek.inputmethod.newui.entity.data.AnimationData;
import com.iflytek.inputmethod.newui.entity.data.AreaEventData;
import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import com.iflytek.inputmethod.newui.entity.newparser.impl.preparser.NullPreParser;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;
import com.iflytek.inputmethod.newui.entity.state.impl.ModeStateSetImpl;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public final class LayoutParser
        extends ElementParser {

    private AreaEventData animation;


    //部分临时变量
    private int[] editProperties;
    private ModeStateSet matchMode;
    /**
     * Created only by the factory constructor and reused for every slip and switch entry.
     */
    private StateSetParser slipParser;

    public LayoutParser() {
    }


    public LayoutParser(ElementFactory factory) {
        super(factory);
        slipParser = new StateSetParser();
    }

    @Override
    protected final void createData() {
        animation = new AreaEventData();
    }

    @Override
    protected final void parseSelector(TreeMap attrs,
                                       TreeMap values) {
    }

    @Override
    protected final boolean parseAttribute(String key,
                                           String value) {
        if (key.equalsIgnoreCase("LAYOUT_LIST")) {
            // String.split drops trailing empty pieces, so "a,b," adds tags a and b, while an
            // empty value adds one empty tag.
            for (String i : value.split(",")) {
                animation.addTag(i);
            }
        } else if (key.equalsIgnoreCase("SLIP_STATUS_SET")) {
            for (String i : value.split(",")) {
                TreeMap local = new TreeMap(baseValues);
                ActionData data = (ActionData)
                        slipParser.parseMaps(context.attributesOf(i),
                                local);
                // Entries that parse to null are skipped.
                if (data != null) {
                    animation.addReleaseEvent(data);
                }
            }
        } else if (key.equalsIgnoreCase("LAYOUT_SLIP_ANIM")) {
            // The slide animation is created from its own copy of baseValues.
            TreeMap local = new TreeMap(baseValues);
            animation.setAnimation(
                    (AnimationData) context.create(7,
                            value,
                            local));
        } else if (key.equalsIgnoreCase("LAYOUT_BG_ANIM")) {
            //忽略
        } else if (key.equalsIgnoreCase("SWITCH_LAYOUT_LIST")) {
            // Works like the slip list, but the results become press events.
            for (String i : value.split(",")) {
                TreeMap local = new TreeMap(baseValues);
                ActionData data = (ActionData)
                        slipParser.parseMaps(context.attributesOf(i),
                                local);
                if (data != null) {
                    animation.addPressEvent(data);
                }
            }
        } else if (key.equalsIgnoreCase("EDIT_MATCH_MODE")) {
            for (String i : SkinUtils.split(value,',')) {
                // Both fields are cleared first, so a value left by the previous item cannot pair
                // with this one.
                editProperties = null;
                matchMode = null;
                // The two fields are set only by the EDIT_PROPERTY and MATCH_MODE branches below,
                // so both are non-null afterwards only when this item supplied both.
                parseAttributes(context.attributesOf(i));

                if (editProperties != null && matchMode != null) {
                    // Every listed property gets the same mode: EDIT_PROPERTY "3,5" with mode m
                    // stores m under 3 and under 5.
                    for (int j : editProperties) {
                        animation.putState(j,
                                matchMode);
                    }
                }
            }
        } else if (key.equalsIgnoreCase("EDIT_PROPERTY")) {
            editProperties = SkinUtils.splitToInts(value, ',');
        } else if (key.equalsIgnoreCase("MATCH_MODE")) {
            matchMode = new ModeStateSetImpl();
            matchMode.parse(value);
        }else{
            return false;
        }
        return true;
    }

    @Override
    protected final void createPreParser() {
        this.preParser = new NullPreParser(context);
    }

    @Override
    protected final Object getData() {
        return animation;
    }

}
