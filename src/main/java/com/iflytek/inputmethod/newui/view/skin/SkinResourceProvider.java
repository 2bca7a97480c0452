/*
 * Lets views obtain panel styles, layouts, balloons by name, and key or panel menu styles by
 * long-key flag. The getters taking a name and reset all take the same isReloadRT flag.
 */
package com.iflytek.inputmethod.newui.view.skin;

import com.iflytek.inputmethod.newui.entity.data.BalloonData;
import com.iflytek.inputmethod.newui.entity.data.LayoutData;
import com.iflytek.inputmethod.newui.entity.data.PanelData;
import com.iflytek.inputmethod.newui.entity.data.api.MenuTypeSource;

public interface SkinResourceProvider {
    PanelData getStyleData(String styleName, boolean isReloadRT);

    LayoutData getLayout(String layoutName, boolean isReloadRT);

    MenuTypeSource getKeyStyle(boolean isLongKey);

    MenuTypeSource getPanelStyle(boolean isLongKey);

    BalloonData getBalloon(String balloonName, boolean isReloadRT);

    void reset(boolean isReloadRT);
}
