package com.iflytek.inputmethod.newui.entity.data;

/**
 * 缩放动画
 */
public final class ScaleAnimationData extends AnimationData {
    /**
     * 缩放尺寸
     */
    private float scale;
    /**
     * 旋转角度
     */
    private float rotation;

    /**
     * 获取缩放比例
     *
     * @return 缩放比例
     */
    public float getScale() {
        // Scale and rotation default to 0 until set. Neither setter checks range, so negative
        // scales or angles beyond a full turn are stored as given.
        return scale;
    }

    /**
     * 设置缩放比例
     *
     * @param scale 缩放比例
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * 获取旋转角度
     *
     * @return 旋转角度
     */
    public float getRotation() {
        return rotation;
    }

    /**
     * 设置旋转角度
     *
     * @param rotation 旋转角度
     */
    public void setRotation(float rotation) {
        this.rotation = rotation;
    }
}
