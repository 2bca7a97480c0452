/*
 * Builds one KeyboardLayout from a LayoutData and a mode state and caches it, sizing it to the
 * screen. buildBundle creates the layout object only when none is cached, so repeated builds
 * refill the same object until clearBundle drops it. setCustomSize chooses the path for the next
 * build. The custom path uses the full screen size. The standard path derives the height from the
 * screen height, the font scale and, on phones, the skin and panel scales.
 */
package com.iflytek.inputmethod.newui.control.impl;

import android.content.Context;

import com.iflytek.inputmethod.newui.entity.data.KeyboardLayout;
import com.iflytek.inputmethod.newui.entity.data.LayoutData;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.pad.AppPlatform;
import com.iflytek.inputmethod.process.ImeEnvironment;

public final class LayoutBuilder {
    private ImeEnvironment imeContext;
    private Context context;
    private KeyboardLayout cachedBundle;

    /**
     * Ratios read from the environment once, at construction, and handed to each newly created
     * layout as its touch position.
     */
    private float layoutWidth;
    private float layoutHeight;
    private boolean customSize;

    public LayoutBuilder(Context context)
    {
        this.context = context;
        this.imeContext = ImeEnvironment.getInstance();

        this.layoutWidth = this.imeContext.getCachedRatio();
        this.layoutHeight = this.imeContext.getScaledRatio();
    }

    public final KeyboardLayout buildBundle(LayoutData layoutData, ModeState modeState) {
        // 缓存Bundle
        if (this.cachedBundle == null) {
            // The touch position is set only when the object is created, not when a cached layout
            // is refilled.
            this.cachedBundle = new KeyboardLayout(this.context);
            this.cachedBundle.setTouchPosition(this.layoutWidth, this.layoutHeight);
        }

        if (this.customSize) {
            this.applyCustomLayout(layoutData, modeState);
        } else {
            this.applyStandardLayout(layoutData, modeState);
        }

        return this.cachedBundle;

    }

    /**
     * 清除Bundle缓存
     */
    public final void clearBundle() {
        this.cachedBundle = null;
    }

    /**
     * 设置是否使用自定义尺寸
     *
     * @param customSize 是否自定义尺寸
     */
    public final void setCustomSize(boolean customSize) {
        this.customSize = customSize;
    }

    public final int getBundleHeight() {
        return this.cachedBundle.getSlideWidth();
    }

    public final int getBundleSpacing() {
        return (int) this.cachedBundle.getArea().getHeight();
    }

    /**
     * The custom path passes copies of the data, sizes the layout to the full screen width and
     * height, and calls applyLayout rather than applyLayoutInternal.
     */
    private void applyCustomLayout(LayoutData layoutData, ModeState modeState) {
        this.cachedBundle.setLayoutData(layoutData.copy());
        this.cachedBundle.setLayoutData(layoutData.getLayoutData().copy());
        this.cachedBundle.setSize(this.imeContext.getScreenWidth(), this.imeContext.getScreenHeight());
        this.cachedBundle.applyLayout(this.imeContext.isScreenLandscape(), modeState);
    }

    /**
     * The standard path keeps the original data object and updates its scale for the current
     * orientation before the height is computed.
     */
    private void applyStandardLayout(LayoutData layoutData, ModeState modeState) {
        this.cachedBundle.setLayoutData(layoutData);
        this.cachedBundle.setLayoutData(layoutData.getLayoutData().copy());
        layoutData.updateScale(this.imeContext.isScreenLandscape());

        int keyboardHeight = this.imeContext.getScreenHeight();
        boolean landscape = this.imeContext.isScreenLandscape();
        // The height grows by the font scale. For example, a screen height of 1000 with font scale
        // 0.2 gives 1000 + 0.2 × 1000 = 1200.
        keyboardHeight = (int) (keyboardHeight + this.cachedBundle.getLayoutData().getFontScale() * keyboardHeight);

        // On phones, each positive scale multiplies the height in turn, truncating to int each
        // time. For example, 1200 with skin scale 0.5 and panel scale 0.8 gives 600, then 480. A
        // zero or negative scale is skipped.
        if (AppPlatform.isPhone()) {
            // 皮肤整体的缩放比例
            float scale = SkinManager.getInstance().getSkinScale().getScale(landscape);
            if (scale > 0.0f) {
                keyboardHeight = (int) (keyboardHeight * scale);
            }

            scale = SkinManager.getInstance().getPanelScale(landscape);
            if (scale > 0.0f) {
                keyboardHeight = (int) (keyboardHeight * scale);
            }
        }

        // 键盘尺寸
        keyboardHeight = (int) (keyboardHeight + 0.5);
        this.cachedBundle.setSize(this.imeContext.getScreenWidth(), keyboardHeight);
        this.cachedBundle.applyLayoutInternal(this.imeContext.isScreenLandscape(), modeState, false);
    }
}
