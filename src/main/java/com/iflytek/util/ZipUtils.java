package com.iflytek.util;

public class ZipUtils {
}
