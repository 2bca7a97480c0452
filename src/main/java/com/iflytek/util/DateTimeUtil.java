package com.iflytek.util;

public class DateTimeUtil {
}
