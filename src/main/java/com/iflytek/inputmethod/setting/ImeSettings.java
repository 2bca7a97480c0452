package com.iflytek.inputmethod.setting;

/**
 * The plugin notice and built-in plugin records the plugin manager keeps, stored in Settings2.
 */
public final class ImeSettings {

    /** The built-in handwriting plugin, whose notice Settings2 records on its own. */
    private static final String DEFAULT_PLUGIN_ID = "e381d800-00cd-11e3-b778-0800200c9a66";

    private ImeSettings() {
    }

    /** True when the user uninstalled this built-in plugin (id + version), so it is not reinstalled. */
    public static boolean isAssertPluginUninstalled(String idAndVersion) {
        return Settings2.isPluginDeleted(idAndVersion);
    }

    public static void setAssertPluginUninstalled(String idAndVersion) {
        // Settings2.removeDeletePluginId adds the id to the list of deleted plugins.
        Settings2.removeDeletePluginId(idAndVersion);
    }

    public static boolean isDefaultPluginNoticed() {
        return Settings2.isKeyHandwritePluginShown();
    }

    /** Only the built-in plugin's notice is recorded; any other plugin is new to the user. */
    public static boolean isPluginNoticed(String pluginId) {
        return DEFAULT_PLUGIN_ID.equals(pluginId) && isDefaultPluginNoticed();
    }

    public static void setPluginNoticeState(int state) {
        Settings2.setKeyNoticeState(state);
    }
}
