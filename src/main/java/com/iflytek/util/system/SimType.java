package com.iflytek.util.system;

/**
 * The operator of the SIM card, read from its IMSI prefix.
 */
public enum SimType {
    /** No SIM card (or it is not ready). */
    NULL,
    /** A SIM of an operator not known here. */
    UNKNOWN,
    CHINA_MOBILE,
    CHINA_UNICOM,
    CHINA_TELECOM
}
