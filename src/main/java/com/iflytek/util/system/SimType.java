package com.iflytek.util.system;

public enum SimType {
    
}
