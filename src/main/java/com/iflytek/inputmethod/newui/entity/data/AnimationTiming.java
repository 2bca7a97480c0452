/*
 * Holds one animation duration, set by setDuration and returned by copyData.
 */
package com.iflytek.inputmethod.newui.entity.data;

public final class AnimationTiming extends AnimationData {

    private int duration;

    public int copyData() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

}
