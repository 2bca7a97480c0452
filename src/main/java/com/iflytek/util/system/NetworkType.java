package com.iflytek.util.system;

public enum NetworkType {
    Wifi
}
