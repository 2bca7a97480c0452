/*
 * Holds the settings of one animation: its type, duration, delay, repeat count, loop and reverse
 * flags, and the frame images it shows. Frame names are set first. loadFrames then turns each name
 * into a Drawable through the skin manager's bitmap cache and keeps that array until setFrameNames
 * is called again. clone gives a shallow copy, so a copy shares the frame and name arrays with its
 * source.
 */
package com.iflytek.inputmethod.newui.entity.data;

import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.view.skin.SkinBitmapCache;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.newui.view.skin.SkinStore;

public class AnimationData implements Cloneable {
    /**
     * True once loadFrames has run. setFrameNames clears it so that the next loadFrames rebuilds
     * the frames from the new names.
     */
    protected boolean loaded;
    protected Drawable[] frames;
    protected String[] frameNames;
    protected int frameIndex;
    protected int repeatCount;
    protected AnimationType type;
    protected boolean loop;
    protected boolean reverse;
    protected long duration;
    protected long delay;

    /**
     * Object.clone copies the fields one by one, so frames and frameNames are the same array
     * objects in the copy. Null is returned only if cloning throws.
     */
    private AnimationData copyData() {
        AnimationData copy = null;
        try {
            copy = (AnimationData) super.clone();
        } catch (CloneNotSupportedException ex) {
            copy = null;
        }
        return copy;
    }

    /**
     * Codes 0 to 11 map to the enum constants in declaration order, so 7 gives AUTO_FRAME. Any
     * other code leaves the current type unchanged, unlike AnimationType.fromValue, which returns
     * NONE for such a code.
     */
    public final void setTypeCode(final int typeCode) {
        switch (typeCode) {
        case 0:
            this.type = AnimationType.NONE;
            break;
        case 1:
            this.type = AnimationType.ALPHA;
            break;
        case 2:
            this.type = AnimationType.TRANSLATE;
            break;
        case 3:
            this.type = AnimationType.SCALE;
            break;
        case 4:
            this.type = AnimationType.ROTATE;
            break;
        case 5:
            this.type = AnimationType.ROTATE3D;
            break;
        case 6:
            this.type = AnimationType.ATSET;
            break;
        case 7:
            this.type = AnimationType.AUTO_FRAME;
            break;
        case 8:
            this.type = AnimationType.PAGE;
            break;
        case 9:
            this.type = AnimationType.MANUAL_SWITCH;
            break;
        case 10:
            this.type = AnimationType.MANUAL_ROTATE;
            break;
        case 11:
            this.type = AnimationType.MANUAL_FRAME;
            break;
        }
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setType(AnimationType animationType) {
        this.type = animationType;
    }

    public final void setFrameNames(String[] frameNames) {
        this.frameNames = frameNames;
        this.loaded = false;
    }

    public final Drawable[] loadFrames(boolean fromCache) {
        // Frames are rebuilt when they are not yet loaded or when the array is null. With no frame
        // names the array keeps whatever it held, possibly null, but loaded is still set to true
        // below.
        if (!loaded || this.frames == null) {
            if (frameNames != null) {
                int length = frameNames.length;
                frames = new Drawable[length];

                for (int i = 0; i < length; i++) {
                    SkinStore.getInstance();
                    SkinBitmapCache bitmapCache = SkinManager.getInstance().getBitmapCache();
                    // An entry is null when the skin manager has no bitmap cache. Otherwise
                    // fromCache is passed unchanged to getDrawable for each name.
                    this.frames[i] = bitmapCache == null ? null : bitmapCache.getDrawable(frameNames[i], fromCache);
                }
            }
        }

        loaded = true;

        return this.frames;
    }

    public final void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    public final void setDelay(long delay) {
        this.delay = delay;
    }

    public final void setLoop(boolean loop) {
        this.loop = loop;
    }

    public final AnimationType getType() {
        return type;
    }

    public final void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public final void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    @Override
    public Object clone() {
        return copyData();
    }

    public final long getDuration() {
        return duration;
    }

    public final int getRepeatCount() {
        return repeatCount;
    }

    public final long getDelay() {
        return delay;
    }

    /**
     * A new animation starts as NONE, and every other field keeps its Java default of false, 0 or
     * null.
     */
    public AnimationData() {
        this.type = AnimationType.NONE;
    }

    /** Animation types in the order of their codes (see setTypeCode). */
    public enum AnimationType {
        NONE, ALPHA, TRANSLATE, SCALE, ROTATE, ROTATE3D, ATSET, AUTO_FRAME, PAGE, MANUAL_SWITCH,
        MANUAL_ROTATE, MANUAL_FRAME;

        /** Code 0 to 11 gives the type in this order; any other code gives NONE. */
        public static AnimationType fromValue(int value) {
            AnimationType[] types = values();
            if (value >= 0 && value < types.length) {
                return types[value];
            }
            return NONE;
        }
    }
}
