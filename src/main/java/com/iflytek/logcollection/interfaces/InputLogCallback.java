package com.iflytek.logcollection.interfaces;

public interface InputLogCallback {
}
