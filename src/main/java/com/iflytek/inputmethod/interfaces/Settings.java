package com.iflytek.inputmethod.interfaces;

/**
 * The application settings a component may update.
 */
public interface Settings
{
    /** Records when speech input was last used (milliseconds). */
    void setLastUsedTime(long time);
}
