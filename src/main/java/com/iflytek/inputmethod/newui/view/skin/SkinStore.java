/*
 * Read-only view of the parsed layout skin, with every getter split into two variants by a boolean
 * flag. getInstance returns the store held by the SkinManager singleton at call time. The two
 * default methods only forward to getIndexData and getDrawable.
 */
package com.iflytek.inputmethod.newui.view.skin;

import com.iflytek.inputmethod.newui.entity.data.AreaEventData;
import com.iflytek.inputmethod.newui.entity.data.BalloonData;
import com.iflytek.inputmethod.newui.entity.data.LayoutData;
import com.iflytek.inputmethod.newui.entity.data.PanelData;
import com.iflytek.inputmethod.newui.entity.data.ResourceMap;
import com.iflytek.inputmethod.newui.entity.data.api.MenuTypeSource;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;

public abstract interface SkinStore extends DrawableProvider
{
    /** The store of the current layout skin. */
    static SkinStore getInstance() {
        return SkinManager.getInstance().skinStore;
    }

    public abstract LayoutData getLayoutByState(ModeState state, boolean locked);

    public abstract ResourceMap getLayoutList(boolean locked);

    public abstract LayoutData getLayout(String name, boolean locked);

    public abstract AreaEventData getIndexData(boolean locked);

    public abstract BalloonData getBalloon(String name, boolean locked);

    public abstract MenuTypeSource getMenuLayout(boolean locked);

    public abstract MenuTypeSource getMenuEdit(boolean locked);

    public abstract PanelData getComposing(String name, boolean locked);

    /** The layout index with its mode states (same as getIndexData). */
    default AreaEventData getAreaEventData(boolean locked) {
        return getIndexData(locked);
    }

    /** An image of the skin by name (same as getDrawable). */
    default android.graphics.drawable.Drawable loadDrawable(String name, boolean locked) {
        return getDrawable(name, locked);
    }
}
