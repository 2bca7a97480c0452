package com.iflytek.util;

public class CalculateUtils {
}
