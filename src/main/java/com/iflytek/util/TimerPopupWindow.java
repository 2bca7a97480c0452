package com.iflytek.util;

public class TimerPopupWindow {
}
