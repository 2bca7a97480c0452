package com.iflytek.util;

public class RectUtil {
}
