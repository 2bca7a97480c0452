package com.iflytek.util;

public class TelephoneMessageUtils {
}
