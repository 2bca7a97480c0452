package com.iflytek.util;

public class ExpressionUtil {
}
