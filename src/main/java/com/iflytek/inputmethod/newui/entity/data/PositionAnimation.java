/*
 * Animation data holding start and end X/Y positions as floats. The From/To getters and setters
 * are aliases for the start/end ones. The Integer overloads unbox the value and widen it to float,
 * so passing a null Integer throws NullPointerException.
 */
package com.iflytek.inputmethod.newui.entity.data;

//起始位置和终止位置
public final class PositionAnimation extends AnimationData
{

    private float startX;
    private float startY;
    private float endX;
    private float endY;

    public final float getStartX()
    {
        return startX;
    }

    public final void setStartX(float f)
    {
        startX = f;
    }

    public final float getStartY()
    {
        return startY;
    }

    public final void setStartY(float f)
    {
        startY = f;
    }

    public final void setEndX(float f)
    {
        endX = f;
    }

    public final void setEndY(float f)
    {
        endY = f;
    }

    public final float getEndX()
    {
        return endX;
    }

    public final float getEndY()
    {
        return endY;
    }

    public final void setFromXDelta(Integer value)
    {
        // For example, setFromXDelta(12) stores 12.0f as startX.
        setStartX(value);
    }

    public final void setFromYDelta(Integer value)
    {
        setStartY(value);
    }

    public final void setToXDelta(Integer value)
    {
        setEndX(value);
    }

    public final void setToYDelta(Integer value)
    {
        setEndY(value);
    }

    public final float getFromX()
    {
        return getStartX();
    }

    public final float getFromY()
    {
        return getStartY();
    }

    public final float getToX()
    {
        return getEndX();
    }

    public final float getToY()
    {
        return getEndY();
    }

    public final void setFromX(float value)
    {
        setStartX(value);
    }

    public final void setFromY(float value)
    {
        setStartY(value);
    }

    public final void setToX(float value)
    {
        setEndX(value);
    }

    public final void setToY(float value)
    {
        setEndY(value);
    }
}
