package com.iflytek.util;

public class BitmapUtils {
}
