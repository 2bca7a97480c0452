package com.iflytek.util;

public class CheckDialog {
}
