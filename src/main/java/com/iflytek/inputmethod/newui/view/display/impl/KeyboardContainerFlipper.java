/*
 * Holds keyboard views as the pages of a ViewFlipper, each under a string key, and animates
 * between them. addPage makes its key current and adds the view only the first time that key is
 * seen. flip then shows the child at the current key's index with a forward or backward animation
 * pair, and reports the end of the flip to the listener from setFlipListener. Animation data is
 * read from the skin store once, for the orientation at construction.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ViewFlipper;

import com.iflytek.inputmethod.newui.entity.data.AnimationData;
import com.iflytek.inputmethod.newui.entity.data.AreaEventData;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;
import com.iflytek.inputmethod.newui.view.display.api.AreaHost;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.newui.view.skin.SkinStore;
import com.iflytek.inputmethod.process.ImeEnvironment;

import java.util.ArrayList;

public class KeyboardContainerFlipper extends ViewFlipper implements AreaHost {

    private Animation forwardInAnim, forwardOutAnim;
    private Animation backwardInAnim, backwardOutAnim;
    private Animation currentInAnim, currentOutAnim;
    /**
     * Keys in the order their views were added; a key's index here equals its child index, because
     * both grow together in addPage and are cleared together in clearPages.
     */
    private ArrayList keys = new ArrayList();
    /**
     * Key from the latest addPage call; flip does nothing while it is null.
     */
    private String currentKey;
    private Rect bounds = new Rect();
    /**
     * Gets onAnimationEnd with a null Animation when there is no in-animation or when finishFlip
     * runs, so it has to accept null.
     */
    private Animation.AnimationListener flipListener;
    /**
     * Stays null if the skin store or its index data is missing, and is passed to AnimationHelper
     * as it is.
     */
    private AnimationData animationData;

    public KeyboardContainerFlipper(
            Context context) {
        super(context);
        SkinStore store = SkinManager.getInstance().getSkinStore();
        if (store != null) {
            AreaEventData info = store.getIndexData(ImeEnvironment.getInstance().isScreenLandscape());
            if (info != null) {
                animationData = info.getAnimation();
            }
        }
    }

    /**
     * Builds the animated pair for a direction on first use and installs it before flip calls
     * setDisplayedChild.
     */
    private void updateAnimation(
            boolean isForward) {
        if (isForward) {
            if (forwardInAnim == null) {
                forwardInAnim = AnimationHelper.createAnimation(
                        AnimationHelper.createAnimationData(animationData, true, true, isForward));

                forwardOutAnim = AnimationHelper.createAnimation(
                        AnimationHelper.createAnimationData(animationData, false, true, isForward));

            }
            currentInAnim = forwardInAnim;
            currentOutAnim = forwardOutAnim;
        } else {
            if (backwardInAnim == null) {
                backwardInAnim = AnimationHelper.createAnimation(
                        AnimationHelper.createAnimationData(animationData, true, true, isForward));

                backwardOutAnim = AnimationHelper.createAnimation(
                        AnimationHelper.createAnimationData(animationData, false, true, isForward));
            }
            currentInAnim = backwardInAnim;
            currentOutAnim = backwardOutAnim;
        }

        setInAnimation(currentInAnim);
        setOutAnimation(currentOutAnim);

        // 有进入动画时在动画结束后通知监听，否则立即通知
        if (currentInAnim != null) {
            // The listener is set on the cached in-animation, so it fires again for later flips in
            // the same direction and picks up a listener replaced through setFlipListener.
            currentInAnim.setAnimationListener(flipListener);
        } else {
            if (flipListener != null) {
                flipListener.onAnimationEnd(null);
            }
        }
    }

    /**
     * Ends automatic flipping and reports the flip as finished at once, with a null animation.
     */
    public final void finishFlip() {
        stopFlipping();
        if (flipListener != null) {
            flipListener.onAnimationEnd(null);
        }
    }

    public final void setFlipListener(
            Animation.AnimationListener listener) {
        flipListener = listener;
    }

    @Override
    public final void applyStyle(
            StyleData styleData,
            ThemeResources themeResources,
            int initialIndex,
            boolean showText,
            ElementBounds sizeData) {
        // Only bounds are kept; the style and theme arguments are not used here.
        if (sizeData == null) {
            return;
        }
        bounds.set((int) sizeData.getX(), (int) sizeData.getY(), (int) sizeData.getWidth(),
                (int) sizeData.getHeight());

    }

    public final void flip(
            OnKeyActionListener.Direction direction) {
        // LEFT uses the forward pair and RIGHT the backward pair; other directions are ignored.
        switch (direction) {
            case LEFT:
                if (currentKey != null) {
                    updateAnimation(true);
                    // While currentKey is non-null it is always in keys, so this index is a real
                    // child. For example, keys [a, b] with currentKey b shows child 1.
                    setDisplayedChild(keys.indexOf(currentKey));
                }
                break;
            case RIGHT:
                if (currentKey != null) {
                    updateAnimation(false);
                    setDisplayedChild(keys.indexOf(currentKey));
                }
                break;

            default:
                break;
        }
    }

    /**
     * If the key is repeated, it becomes current, but the view first added under it stays and the
     * new view is dropped.
     */
    public final void addPage(
            String key,
            View view) {
        currentKey = key;
        if (!keys.contains(key)) {
            keys.add(key);
            addView(view);
        }
    }

    public final void clearPages(
            boolean isClear) {
        // When isClear is false, nothing changes.
        if (isClear) {
            keys.clear();
            removeAllViews();
            currentKey = null;
        }
    }

    @Override
    public final Rect getBounds() {
        // Returns the live Rect holding x, y, width and height.
        return bounds;
    }

    @Override
    public final View getView() {
        return this;
    }
}
