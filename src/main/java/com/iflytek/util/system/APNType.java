package com.iflytek.util.system;

/**
 * Kind of access point: direct internet access or through an operator's WAP proxy.
 */
public enum APNType {
    Net, Wap
}
