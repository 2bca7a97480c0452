/*
 * Builds a logo menu entry, either from layout data or from one text plus rule sets. Each entry
 * holds display texts, icon drawables, a filter state that highlights the entry and a state set
 * that decides when it is shown. The layout-based constructor walks every key of the layout. It
 * keeps non-empty texts and resolves each non-empty style text as an icon name through the skin
 * bitmap cache, so both arrays can end with null slots. hasLogo accepts the entry only when the
 * first text and the first drawable are present, and the group wrapper uses it to drop incomplete
 * entries.
 */
package com.iflytek.inputmethod.newui.view.menu.layout.item;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.iflytek.inputmethod.newui.entity.data.KeyStyleData;
import com.iflytek.inputmethod.newui.entity.data.LayoutData2;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;
import com.iflytek.inputmethod.newui.view.menu.MenuManager;
import com.iflytek.inputmethod.newui.view.menu.logo.setting.LogoMenuSettingItem;
import com.iflytek.inputmethod.newui.view.skin.SkinBitmapCache;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.newui.view.skin.SkinStore;

/**
 * LOGO menu item.
 */
public final class LogoItem extends LogoMenuSettingItem {
    /**
     * Filter state holder.
     */
    private ModeState filterState;
    /**
     * Logo icon show rule.
     */
    private ModeStateSet stateRule;
    /**
     * Holds the layout's flags value and is set only by the layout-based constructor.
     */
    private int sortOrder;
    /**
     * Set only by the text-based constructor, so it stays null for entries built from layout data.
     */
    private String name3;

    /**
     * Leaves the fields declared here at their defaults.
     */
    public LogoItem() {
    }

    /**
     * Walks the key items in SparseArray order and packs texts and drawables from index 0 with
     * separate counters. For example, keys with texts "", "A" and "B" give texts {"A", "B", null}.
     */
    public LogoItem(LayoutData2 layout) {
        SparseArray items = layout.getKeyItems();
        if (null != items) {
            this.texts = new String[items.size()];
            this.drawables = new Drawable[items.size()];
            int drawableCount = 0;
            int textCount = 0;
            KeyStyleData keyStyleData;
            for (int k = 0; k < items.size(); k++) {
                keyStyleData = (KeyStyleData) items.valueAt(k);
                if (null != keyStyleData) {
                    String text = keyStyleData.getText();
                    if (!TextUtils.isEmpty(text)) {
                        this.texts[textCount] = text;
                        textCount++;
                    }
                    // Each non-empty style text is used as an icon name. A missing cache instance
                    // stores a null drawable but still advances the counter.
                    SparseArray pressStyle = keyStyleData.getStyles();
                    if (null != pressStyle) {
                        StyleData style;
                        String icon;
                        for (int index = 0; index < pressStyle.size(); index++) {
                            style = (StyleData) pressStyle.valueAt(index);
                            if (null != style) {
                                icon = style.getText();
                                if (!TextUtils.isEmpty(icon)) {
                                    SkinManager.getInstance();
                                    SkinBitmapCache store = SkinBitmapCache.getInstance();
                                    drawables[drawableCount] = null == store ? null : store.getDrawable(icon, false);
                                    drawableCount++;
                                }
                            }
                        }
                    }
                    // When several keys carry a state, the last one in iteration order wins.
                    ModeState state = keyStyleData.getKeyState();
                    if (null != state) {
                        filterState = state;
                    }
                }
            }
        }
        // Both constructors give logo entries the same fixed code.
        this.code = -1306;
        stateRule = layout.getState();
        sortOrder = layout.getFlags();
    }

    /**
     * filterRule must be non-null, because its merged state becomes the highlight filter. The icon
     * is always the shared menu logo image.
     */
    public LogoItem(String text, ModeStateSet filterRule, ModeStateSet stateRule, String name3) {
        this.texts = new String[]{text};
        this.filterState = filterRule.merge();
        this.code = -1306;
        this.drawables = new Drawable[]{MenuManager.getInstance().getMenuIcon("Image_Logo_Icon")};
        this.stateRule = stateRule;
        this.name3 = name3;
    }

    /**
     * Check whether has LOGO.
     */
    public final boolean hasLogo() {
        // Texts are packed from index 0, so a non-null first text means at least one key had text.
        // For drawables, the first icon name must itself have resolved, because a failed lookup
        // still occupies slot 0.
        return null != texts && texts.length > 0
                && null != texts[0]
                && null != drawables && drawables.length > 0
                && (null != drawables[0]);
    }

    public final String getName3() {
        return name3;
    }

    public final ModeState getFilterState() {
        return filterState;
    }

    public final ModeStateSet getStateRule() {
        return stateRule;
    }
}
