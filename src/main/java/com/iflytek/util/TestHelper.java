package com.iflytek.util;

public class TestHelper {
}
