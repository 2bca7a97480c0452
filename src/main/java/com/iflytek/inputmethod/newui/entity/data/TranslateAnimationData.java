package com.iflytek.inputmethod.newui.entity.data;

/**
 * 移动动画
 */
public final class TranslateAnimationData extends AnimationData {
    /**
     * 开始缩放比例
     */
    private float fromScale;
    /**
     * 结束缩放比例
     */
    private float toScale;

    /**
     * 开始X坐标
     */
    private float fromX;
    /**
     * 开始Y坐标
     */
    private float fromY;
    /**
     * 结束X坐标
     */
    private float toX;
    /**
     * 结束Y坐标
     */
    private float toY;

    /**
     * 获取开始缩放比例
     *
     * @return 开始缩放比例
     */
    public float getFromScale() {
        // All six values default to 0 until set and are stored as given, with no range checks or
        // unit conversion. The start and end points are set independently through separate X and Y
        // setters.
        return fromScale;
    }

    /**
     * 设置开始缩放比例
     *
     * @param fromScale 开始缩放比例
     */
    public void setFromScale(float fromScale) {
        this.fromScale = fromScale;
    }

    /**
     * 获取结束缩放比例
     *
     * @return 结束缩放比例
     */
    public float getToScale() {
        return toScale;
    }

    /**
     * 设置结束缩放比例
     *
     * @param toScale 结束缩放比例
     */
    public void setToScale(float toScale) {
        this.toScale = toScale;
    }

    /**
     * 设置开始X坐标
     *
     * @param fromX 开始X坐标
     */
    public void setFromX(float fromX) {
        this.fromX = fromX;
    }

    /**
     * 设置开始Y坐标
     *
     * @param fromY 开始Y坐标
     */
    public void setFromY(float fromY) {
        this.fromY = fromY;
    }

    /**
     * 设置结束X坐标
     *
     * @param toX 结束X坐标
     */
    public void setToX(float toX) {
        this.toX = toX;
    }

    /**
     * 设置结束Y坐标
     *
     * @param toY 结束Y坐标
     */
    public void setToY(float toY) {
        this.toY = toY;
    }

    /**
     * 获取开始X坐标
     *
     * @return 开始X坐标
     */
    public float getFromX() {
        return fromX;
    }

    /**
     * 获取开始Y坐标
     *
     * @return 开始Y坐标
     */
    public float getFromY() {
        return fromY;
    }

    /**
     * 获取结束X坐标
     *
     * @return 结束X坐标
     */
    public float getToX() {
        return toX;
    }

    /**
     * 获取结束Y坐标
     *
     * @return 结束y坐标
     */
    public float getToY() {
        return toY;
    }
}
