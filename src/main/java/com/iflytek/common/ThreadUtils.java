package com.iflytek.common;

public class ThreadUtils {
}
