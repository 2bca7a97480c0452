package com.iflytek.util;

public class TypePopupWindow {
}
