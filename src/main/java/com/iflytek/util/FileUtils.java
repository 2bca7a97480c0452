package com.iflytek.util;

public class FileUtils {
}
