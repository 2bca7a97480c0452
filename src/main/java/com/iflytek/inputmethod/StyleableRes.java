package com.iflytek.inputmethod;

public class StyleableRes {
}
