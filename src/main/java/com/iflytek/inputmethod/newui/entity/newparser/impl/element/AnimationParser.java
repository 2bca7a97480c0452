/*
 * Turns a skin attribute map into an AnimationData and sends typed animations to a dedicated
 * parser. parseData hands both maps to dispatch. When ANIM_TYPE names a type in the switch, a
 * fresh sub-parser parses the same maps and its result replaces the animation field. Otherwise
 * this instance runs the base preParse, createData and parseAttributes steps itself. Keys are
 * matched without regard to case, and numeric values go through Integer.valueOf, so a non-numeric
 * value throws NumberFormatException.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.data.AnimationData;
import com.iflytek.inputmethod.newui.entity.data.AnimationData.AnimationType;
import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import com.iflytek.inputmethod.newui.entity.newparser.impl.preparser.NullPreParser;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

/**
 * @desc 动画解析
 */
public class AnimationParser extends ElementParser
{
    /**
     * Holds the result read by getData: the object from createData on the default path, or the
     * sub-parser's result after dispatch.
     */
    protected AnimationData animation;

    public AnimationParser() {
    }

    public AnimationParser(final ElementFactory context) {
        super(context);
    }

    @Override
    protected void createData() {
        this.animation = new AnimationData();
    }


    /**
     * Maps carrying a SELECTOR key end here, so they leave the animation field as it was.
     */
    @Override
    protected final void parseSelector(final TreeMap values, final TreeMap baseValues) {
    }

    /**
     * Returns true for every key listed, including IP_TYPE, whose value is dropped. Other keys
     * return false so a subclass can take them.
     */
    @Override
    protected boolean parseAttribute(final String key, final String value) {
        if (key.equalsIgnoreCase("ANIM_TYPE")) {
            this.animation.setTypeCode(Integer.valueOf(value));
        } else if (key.equalsIgnoreCase("IP_TYPE")) {
            // IP_TYPE 被接受但不保存
        } else if (key.equalsIgnoreCase("ANIM_IMAGE")) {
            // A comma list such as "f1,f2,f3" becomes three frame names.
            final String[] string = SkinUtils.splitString(value, ',');
            this.animation.setFrameNames(string);
        } else if (key.equalsIgnoreCase("ANIM_IMAGE_NUM")) {
            this.animation.setFrameIndex(Integer.valueOf(value));
        } else if (key.equalsIgnoreCase("SHARE_IP")) {
            // SHARE_IP is stored through setLoop and FILL_AFTER through setReverse, so trace these
            // values by key rather than by setter name.
            this.animation.setLoop(SkinUtils.parseBoolean(value));
        } else if (key.equalsIgnoreCase("DURATION")) {
            this.animation.setDuration(Integer.valueOf(value));
        } else if (key.equalsIgnoreCase("REPEAT_CNT")) {
            this.animation.setRepeatCount(Integer.valueOf(value));
        } else if (key.equalsIgnoreCase("START_OFFSET")) {
            this.animation.setDelay(Integer.valueOf(value));
        } else if (key.equalsIgnoreCase("FILL_AFTER")) {
            this.animation.setReverse(SkinUtils.parseBoolean(value));
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected final void createPreParser() {
        this.preParser = new NullPreParser(this.context);
    }

    @Override
    protected final void parseData(final TreeMap curMap, final TreeMap parentMap) {
        this.animation = this.dispatch(curMap, parentMap);
    }

    /**
     * Builds a new sub-parser on each call, so no parser state carries over between animations.
     * ROTATE and ROTATE3D share one parser class.
     */
    protected AnimationData dispatch(final TreeMap curMap, final TreeMap parentMap) {
        ElementParser elementParser = null;
        // ANIM_TYPE is read from the current map only, so a type present only in parentMap does
        // not pick a sub-parser.
        if (curMap != null && curMap.get("ANIM_TYPE") != null) {
            final AnimationType type = AnimationType.fromValue(Integer.valueOf((String)curMap.get("ANIM_TYPE")));
            switch (type) {
                case ALPHA:
                    elementParser = new AlphaAnimationParser(this.context);
                    break;
                case SCALE:
                    elementParser = new TranslateAnimationParser(this.context);
                    break;
                case TRANSLATE:
                    elementParser = new TranslateAnimationParser2(this.context);
                    break;
                case ROTATE:
                case ROTATE3D:
                    elementParser = new RotateAnimationParser(this.context);
                    break;
                case MANUAL_ROTATE:
                    elementParser = new AnimationParser2(this.context);
                    break;
                default:
                    break;
            }
        }
        AnimationData animationData;
        // A missing ANIM_TYPE, or a type outside the switch, lands here and is parsed as a plain
        // AnimationData by this instance.
        if (elementParser == null) {
            this.parseDefault(curMap, parentMap);
            animationData = this.animation;
        }
        else {
            animationData = (AnimationData)elementParser.parseMaps(curMap, parentMap);
        }
        return animationData;
    }

    /**
     * Runs the default path directly, skipping the ANIM_TYPE switch.
     */
    protected final AnimationData mergeValues(final TreeMap curMap, final TreeMap parentMap) {
        this.parseDefault(curMap, parentMap);
        return this.animation;
    }

    @Override
    protected final Object getData() {
        return this.animation;
    }
}
