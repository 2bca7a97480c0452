package com.iflytek.util;

public class LogUtil {
}
