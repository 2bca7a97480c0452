package com.iflytek.inputmethod.operation;

/**
 * Time spans of the operation schedules.
 */
public final class OperationConstants {
    public static final long HOUR_MILLIS = 60L * 60L * 1000L;
    public static final long DAY_MILLIS = 24L * HOUR_MILLIS;

    private OperationConstants() {
    }
}
