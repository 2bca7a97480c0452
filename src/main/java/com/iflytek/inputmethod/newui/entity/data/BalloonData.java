package com.iflytek.inputmethod.newui.entity.data;

/**
 * A key preview balloon of the skin (a [BALLOON_*] entry): its pop type, vertical offset, style
 * type and whether it follows gestures. TextBalloonData (selectable texts) and BalloonStyle
 * (a styled single preview) are the kinds.
 */
public abstract class BalloonData {
    private BalloonType type = BalloonType.NORMAL;
    private float yOffset;
    private int styleType;
    private boolean supportGesture;
    private boolean temp;

    public final BalloonType getType() {
        return type;
    }

    /** POP_TYPE: 0 normal, 1 selectable; other values give NORMAL. */
    public final void setPopType(int popType) {
        this.type = BalloonType.fromValue(popType);
    }

    public final void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    /** BALLOON_Y_OFFSET in pixels, rounded. */
    public final int getVerticalOffset() {
        return Math.round(yOffset);
    }

    public final void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public final int getStyleType() {
        return styleType;
    }

    public final void setSupportGesture(boolean supportGesture) {
        this.supportGesture = supportGesture;
    }

    /** A balloon that follows gestures stays up after the finger slides onto it. */
    public final boolean isSticky() {
        return supportGesture;
    }

    /** Marks the balloon as loaded for the other (landscape) orientation. */
    public final void setTemp(boolean temp) {
        this.temp = temp;
    }

    /** Applies the orientation's styles; kinds that hold styles override it. */
    public void applyStyles(boolean landscape) {
    }

    /** Enables or disables the styles of the balloon's content; kinds with content override it. */
    public void applyStyleEnabled(boolean enabled) {
    }

    public enum BalloonType {
        NORMAL, SELECTABLE;

        public static BalloonType fromValue(int value) {
            return value == 1 ? SELECTABLE : NORMAL;
        }
    }
}
