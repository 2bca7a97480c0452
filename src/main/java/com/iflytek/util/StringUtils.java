package com.iflytek.util;

public class StringUtils {
}
