/*
 * Runs one layout scan for its loader on a worker thread: the default layout, the current theme's
 * layout, asset layouts, stored layouts, then the used-theme layout. It checks cancelled between
 * steps, so a cancel skips each later step and the final notification.
 */
package com.iflytek.inputmethod.setting.skin.layout;

import com.iflytek.thread.WorkTask;

final class LayoutLoadTask extends WorkTask {

    final LayoutSkinLoader loader;

    LayoutLoadTask(LayoutSkinLoader layoutLoader) {
        super();

        this.loader = layoutLoader;
    }

    @Override
    public final void execute() {
        if (loader.cancelled) {
            return;
        }
        loader.loadDefaultLayout();
        if (loader.cancelled) {
            return;
        }

        LayoutSkinLoader.loadThemeLayout(loader);
        if (loader.cancelled) {
            return;
        }

        loader.loadAssetLayouts();
        if (loader.cancelled) {
            return;
        }

        loader.loadStoredLayouts();
        if (loader.cancelled) {
            return;
        }

        // No cancel check sits between these two calls, so completion is reported even if a cancel
        // arrives during the used-theme step.
        LayoutSkinLoader.loadUsedThemeLayout(loader);
        LayoutSkinLoader.notifyLoaded(loader);
    }
}
