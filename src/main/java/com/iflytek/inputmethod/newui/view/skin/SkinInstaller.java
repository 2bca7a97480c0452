package com.iflytek.inputmethod.newui.view.skin;

/**
 * Installs downloaded skin packages through the skin manager's background jobs; the listener
 * gets the result.
 */
public final class SkinInstaller {
    private static SkinInstaller instance;

    private SkinInstaller() {
    }

    public static synchronized SkinInstaller getInstance() {
        if (instance == null) {
            instance = new SkinInstaller();
        }
        return instance;
    }

    /** A theme package (.it) or unpacked theme directory (download type 7 resources too). */
    public void installTheme(String path, boolean asset, SkinResultListener listener) {
        SkinManager.getInstance().loadThemeTask(path, asset, listener);
    }

    /** A skin package (download type 1). */
    public void installSkin(String path, boolean asset, SkinResultListener listener) {
        SkinManager.getInstance().loadSkinData(path, asset, listener);
    }

    /** A theme resource package (download type 7). */
    public void installSkinResource(String path, boolean asset, SkinResultListener listener) {
        SkinManager.getInstance().loadThemeTask(path, asset, listener);
    }

    /** A layout add-on package (.il, download type 9). */
    public void installSkinAddon(String path, boolean asset, SkinResultListener listener) {
        SkinManager.getInstance().updateSkin(path, asset, listener);
    }
}
