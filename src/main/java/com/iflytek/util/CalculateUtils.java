package com.iflytek.util;

/**
 * Float comparison with a tolerance.
 */
public final class CalculateUtils {

    private static final float EPSILON = 1e-4f;

    private CalculateUtils() {
    }

    public static boolean isEqualValue(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }
}
