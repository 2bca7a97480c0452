/*
 * Callback run through the animation view when its cursor animation ends.
 */
package com.iflytek.inputmethod.setting.about;

public interface AnimationEndListener {
    void onAnimationEnd();
}
