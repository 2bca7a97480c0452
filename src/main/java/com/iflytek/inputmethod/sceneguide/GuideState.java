package com.iflytek.inputmethod.sceneguide;

/**
 * Constants of the scene guides: the steps a guide waits through before it shows, and the id of
 * the default theme, the only theme the guides are drawn for.
 */
public final class GuideState {

    /** Waiting for the first event of the scene. */
    public static final int STATE_IDLE = 0;

    /** The first event came; waiting for the second. */
    public static final int STATE_STARTED = 1;

    /** All events came; the guide shows on the next one. */
    public static final int STATE_READY = 2;

    /**
     * Id of the theme the app installs as its default (theme_xiaomi.it, see
     * SkinManager.installDefaultSkin).
     */
    public static final String DEFAULT_THEME_ID = "xiaomi";

    private GuideState() {
    }
}
