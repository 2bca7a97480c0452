/*
 * Maps a fraction to a scroll speed; AutoScroller calls it through the list's scrollProfile.
 */
package com.iflytek.inputmethod.setting.dslv;

public interface SpeedFunction {
    
    public abstract float interpolate(float f);
}
