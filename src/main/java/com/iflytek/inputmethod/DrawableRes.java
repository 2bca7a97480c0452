package com.iflytek.inputmethod;

public class DrawableRes {
}
