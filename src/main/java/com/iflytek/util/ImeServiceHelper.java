package com.iflytek.util;

public class ImeServiceHelper {
}
