package com.iflytek.util;

public class VibratorManager {
}
