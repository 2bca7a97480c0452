package com.iflytek.logcollection;

public class LogUtils {
}
