package com.iflytek.viafly.mmp;

/**
 * Names shared with the MMP pages.
 */
public final class MmpConstants {
    /** The key under which the login page stores the user's information. */
    public static final String KEY_USER_INFO = "userinfo";

    private MmpConstants() {
    }
}
