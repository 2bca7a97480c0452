/*
 * Turns AnimationData descriptors into Android Animation objects, and builds such descriptors for
 * keyboard switch transitions. createAnimationData picks a descriptor subclass for the type and
 * fills in one start or end value that depends on direction and on whether the keyboard is
 * appearing. createAnimation then casts by the same type and reads those fields back. Several
 * fields are reused for other meanings: alpha values are kept in the scale and rotation fields,
 * and 3D rotation degrees in fromScale/toScale. A descriptor's runtime class must therefore match
 * its type, or the cast throws ClassCastException.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.iflytek.animation.Flip3dAnimation;
import com.iflytek.inputmethod.newui.entity.data.AnimationData;
import com.iflytek.inputmethod.newui.entity.data.AnimationData.AnimationType;
import com.iflytek.inputmethod.newui.entity.data.PositionAnimation;
import com.iflytek.inputmethod.newui.entity.data.PositionAnimationData;
import com.iflytek.inputmethod.newui.entity.data.ScaleAnimationData;
import com.iflytek.inputmethod.newui.entity.data.TranslateAnimationData;
import com.iflytek.inputmethod.process.ImeEnvironment;

public final class AnimationHelper {
    public static Animation createAnimation(AnimationData animationData) {
        Animation result = null;
        switch (animationData.getType()) {
            case TRANSLATE: {
                // Offsets are relative to the view's own size, so 1 means one full width or
                // height. For example, fromX 1 and toX 0 slides the view in from one width to the
                // right.
                PositionAnimation translateAnimatioData = (PositionAnimation) animationData;
                float fromXDelta = translateAnimatioData.getFromX();
                float toXDelta = translateAnimatioData.getToX();
                float fromYDelta = translateAnimatioData.getFromY();
                float toYDelta = translateAnimatioData.getToY();
                long duration = translateAnimatioData.getDuration();
                result = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, fromXDelta, Animation.RELATIVE_TO_SELF, toXDelta,
                        Animation.RELATIVE_TO_SELF, fromYDelta, Animation.RELATIVE_TO_SELF, toYDelta
                );
                result.setDuration(duration);
            }
            break;
            case ALPHA: {
                // The start alpha is read from getScale and the end alpha from getRotation.
                // createAnimationData stores 0.5 and 1 there for an appearing keyboard, which
                // gives a fade from half to full opacity.
                ScaleAnimationData scaleAnimationData = (ScaleAnimationData) animationData;
                float fromAlpha = scaleAnimationData.getScale();
                float toAlpha = scaleAnimationData.getRotation();
                long duration = scaleAnimationData.getDuration();
                result = new AlphaAnimation(fromAlpha, toAlpha);
                result.setDuration(duration);
            }
            break;
            case ROTATE3D: {
                // Degrees come from fromScale/toScale, and the two center values come from
                // fromX/fromY. These are the fields createAnimationData sets to half the screen
                // width or height.
                TranslateAnimationData translateData = (TranslateAnimationData) animationData;
                float fromDegrees = translateData.getFromScale();
                float toDegrees = translateData.getToScale();
                float centerX = translateData.getFromX();
                float centerY = translateData.getFromY();
                long duration = animationData.getDuration();

                result = new Flip3dAnimation(fromDegrees, toDegrees, centerX, centerY);
                result.setDuration(duration);
            }
            break;
            case SCALE: {
                // Values are read crosswise: getX gives the start X scale, getY the end X scale,
                // getScaleX the start Y scale and getScaleY the end Y scale. This case has no
                // break, so it falls into default, which only breaks.
                PositionAnimationData scaleAnimationData = (PositionAnimationData) animationData;
                float fromX = scaleAnimationData.getX();
                float toX = scaleAnimationData.getY();
                float fromY = scaleAnimationData.getScaleX();
                float toY = scaleAnimationData.getScaleY();
                long duration = scaleAnimationData.getDuration();
                result = new ScaleAnimation(fromX, toX, fromY, toY);
                result.setDuration(duration);
            }
            // Types that have no case here leave result null.
            default:
                break;
            case ROTATE: {
                // Degrees come from fromScale/toScale. The pivot comes from toX/toY, as a fraction
                // of the view's own size.
                TranslateAnimationData translateData = (TranslateAnimationData) animationData;
                float fromDegrees = translateData.getFromScale();
                float toDegrees = translateData.getToScale();
                float pivotX = translateData.getToX();
                float pivotY = translateData.getToY();
                long duration = animationData.getDuration();
                result = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
                result.setDuration(duration);
            }
            break;
        }
        return result;
    }

    public static AnimationData createAnimationData(AnimationData animData, boolean switchKeyboard, boolean isNext, boolean showAni) {

        // A null descriptor is replaced by a 300 ms translate.
        if (animData == null) {
            AnimationType type = AnimationType.TRANSLATE;
            animData = new AnimationData();
            animData.setType(type);
            animData.setDuration(300);
        }

        AnimationData result = null;

        switch (animData.getType()) {
            // isNext picks the horizontal axis, otherwise the vertical one. switchKeyboard sets
            // only the start value, otherwise only the end value; the other value keeps whatever
            // the new object was constructed with. For example, isNext, switchKeyboard and showAni
            // all true give fromX 1, a slide in from the right.
            case TRANSLATE: {
                result = new PositionAnimation();
                if (isNext) {
                    if (switchKeyboard) {
                        ((PositionAnimation) result).setFromX(showAni ? 1f : -1f);
                    } else {
                        ((PositionAnimation) result).setToX(showAni ? -1f : 1f);
                    }
                } else {
                    if (switchKeyboard) {
                        ((PositionAnimation) result).setFromY(showAni ? 1f : -1f);
                    } else {
                        ((PositionAnimation) result).setToY(showAni ? -1f : 1f);
                    }
                }
            }
            break;

            case ROTATE3D: {
                result = new TranslateAnimationData();
                if (isNext) {
                    ((TranslateAnimationData) result).setFromX(ImeEnvironment.getInstance().getScreenWidth() / 2);
                    if (switchKeyboard) {
                        ((TranslateAnimationData) result).setFromScale(showAni ? 90f : -90f);
                    } else {
                        ((TranslateAnimationData) result).setToScale(showAni ? -90f : 90f);
                    }
                } else {
                    ((TranslateAnimationData) result).setFromY(ImeEnvironment.getInstance().getScreenHeight() / 2);
                    if (switchKeyboard) {
                        ((TranslateAnimationData) result).setFromScale(showAni ? 180f : -180f);
                    } else {
                        ((TranslateAnimationData) result).setToScale(showAni ? -180f : 180f);
                    }
                }
            }
            break;
            case ALPHA: {
                // When switching, the fade goes from 0.5 to 1; otherwise it goes from 1 down to
                // 0.5.
                result = new ScaleAnimationData();
                if (switchKeyboard) {
                    ((ScaleAnimationData) result).setScale(0.5f);
                    ((ScaleAnimationData) result).setRotation(1);
                } else {
                    ((ScaleAnimationData) result).setScale(1.0f);
                    ((ScaleAnimationData) result).setRotation(0.5f);
                }
            }
            break;
            default:
                // Other types, such as SCALE and ROTATE, reuse the input object itself. The two
                // setters below therefore write back into the caller's descriptor.
                result = animData;
                break;
        }
        // The new descriptor receives the source's type and duration; for the null default this is
        // TRANSLATE and 300.
        result.setType(animData.getType());
        result.setDuration(animData.getDuration());
        return result;
    }


}
