package com.iflytek.util.system;

public enum ApnAccessorType {
    wifi, cmnet, cmwap
}
