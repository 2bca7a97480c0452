/*
 * Keeps one bit per orientation for each kind of skin data, 0x01 for portrait and 0x02 for
 * landscape, so each kind can be marked ready per orientation. Mark methods OR a bit in and query
 * methods test it. resetFlags clears everything, and applyFlagMask clears one orientation. All
 * mark and query methods are synchronized on the holder.
 */
package com.iflytek.inputmethod.newui.view.skin;

/**
 * 记录状态标志
 */
public abstract class StateFlagHolder {

    /**
     * Bit 0x01 means portrait is ready and bit 0x02 means landscape is ready, so a value of 3
     * means both.
     */
    private int symbolFlags;
    private int imageFlags;
    private int styleFlags;
    private int animationFlags;
    private int menuFlags;
    private int subjectFlags;

    /**
     * 是否已准好符号数据
     * @param land 是否为横屏
     * @return true表示已配好，否则false
     */
    public synchronized boolean isSymbolReady(boolean land) {
        boolean result;

        if (land) {
            // Landscape tests bit 0x02, so flags of 0x01 answer false for landscape and true for
            // portrait.
            result = (symbolFlags & 0x02) != 0;
        } else {
            result = (symbolFlags & 0x01) != 0;
        }

        return result;
    }

    /**
     * 是否已配好图片文件
     * @param land 是否为横屏
     * @return true表示已配好，否则false
     */
    public synchronized boolean isImageReady(boolean land) {
        boolean result;

        if (land) {
            result = (imageFlags & 0x02) != 0;
        } else {
            result = (imageFlags & 0x01) != 0;
        }

        return result;
    }

    public synchronized void markAnimationReady(boolean land) {
        if (land) {
            // OR keeps the other orientation's bit, so marking twice, or in either order, gives
            // the same result.
            animationFlags |= 0x02;
        } else {
            animationFlags |= 0x01;
        }
    }

    /**
     * 是否已配好动画文件
     * @param land 是否为横屏
     * @return true表示已配好，否则false
     */
    public synchronized boolean isAnimationReady(boolean land) {
        if (land) {
            return (animationFlags & 0x02) != 0;
        } else {
            return (animationFlags & 0x01) != 0;
        }
    }

    public synchronized void markStyleReady(boolean land) {
        if (land) {
            styleFlags |= 0x02;
        } else {
            styleFlags |= 0x01;
        }
    }

    /**
     * 是否已配好样式文件
     * @param land 是否为横屏
     * @return true表示已配好，否则false
     */
    public synchronized boolean isStyleReady(boolean land) {
        boolean result;

        if (land) {
            result = (styleFlags & 0x02) != 0;
        } else {
            result = (styleFlags & 0x01) != 0;
        }

        return result;
    }

    public synchronized void markMenuReady(boolean land) {
        if (land) {
            menuFlags |= 0x02;
        } else {
            menuFlags |= 0x01;
        }
    }

    public synchronized boolean isFullyReady() {
        // Only image flags count here: full readiness means images are marked for both
        // orientations, whatever the other kinds hold.
        return isImageReady(true) && isImageReady(false);
    }

    /**
     * Clears every kind for both orientations, so each query answers false until it is marked
     * again.
     */
    protected final void resetFlags() {
        symbolFlags = 0;
        imageFlags = 0;
        styleFlags = 0;
        animationFlags = 0;
        menuFlags = 0;
        subjectFlags = 0;
    }

    /**
     * 是否已配好菜单
     * @param land 是否为横屏
     * @return true表示已配好，否则false
     */
    public synchronized boolean isMenuReady(boolean land) {
        boolean result;

        if (land) {
            result = (menuFlags & 0x02) != 0;
        } else {
            result = (menuFlags & 0x01) != 0;
        }

        return result;
    }

    public synchronized void markSubjectReady(boolean land) {
        if (land) {
            subjectFlags |= 0x02;
        } else {
            subjectFlags |= 0x01;
        }
    }

    public synchronized boolean isSubjectReady(boolean land) {
        if (land) {
            return (subjectFlags & 0x02) != 0;
        } else {
            return (subjectFlags & 0x01) != 0;
        }
    }

    /**
     * 标记符号数据已配好
     * @param land 是否为横屏
     */
    protected synchronized void markSymbolReady(boolean land) {
        // Protected, so only subclasses can mark symbols ready, as SymbolDataManager and
        // ThemeSymbolProvider do.
        if (land) {
            symbolFlags |= 0x02;
        } else {
            symbolFlags |= 0x01;
        }
    }

    protected synchronized void markImageReady(boolean land) {
        if (land) {
            imageFlags |= 0x02;
        } else {
            imageFlags |= 0x01;
        }
    }

    /**
     * The mask keeps the other orientation's bits. For landscape it keeps 0x01, so flags of 0x03
     * become 0x01; for portrait it keeps 0x02, so 0x03 becomes 0x02.
     */
    protected final void applyFlagMask(boolean land) {
        if (land) {
            symbolFlags &= 0x01;
            imageFlags &= 0x01;
            styleFlags &= 0x01;
            animationFlags &= 0x01;
            menuFlags &= 0x01;
            subjectFlags &= 0x01;
        } else {
            symbolFlags &= 0x02;
            imageFlags &= 0x02;
            styleFlags &= 0x02;
            animationFlags &= 0x02;
            menuFlags &= 0x02;
            subjectFlags &= 0x02;
        }
    }
}
