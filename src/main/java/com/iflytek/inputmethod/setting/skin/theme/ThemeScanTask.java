/*
 * Background job for ThemeScanner that runs its five scans in a fixed order. It checks the
 * cancelled flag before each step and reports progress 0 only if the whole run finished without
 * cancellation.
 */
package com.iflytek.inputmethod.setting.skin.theme;

import com.iflytek.thread.WorkTask;

final class ThemeScanTask extends WorkTask {
    final ThemeScanner owner;

    ThemeScanTask(ThemeScanner owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        if (owner.cancelled) {
            return;
        }

        owner.scanUserDefinedThemes();

        if (owner.cancelled) {
            return;
        }

        owner.scanConvertedThemes();

        if (owner.cancelled) {
            return;
        }

        owner.scanAssetThemes();

        if (owner.cancelled) {
            return;
        }

        // Runs after the other scans because it does nothing once an earlier scan has set loading.
        owner.scanLocalThemes();

        if (owner.cancelled) {
            return;
        }

        owner.scanThemeFolders();

        if (!owner.cancelled) {
            owner.notifyProgress(0);
        }
    }
}
