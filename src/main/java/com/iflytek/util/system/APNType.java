package com.iflytek.util.system;

public enum APNType {
    Net
}
