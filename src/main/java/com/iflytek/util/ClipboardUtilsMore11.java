package com.iflytek.util;

public class ClipboardUtilsMore11 {
}
