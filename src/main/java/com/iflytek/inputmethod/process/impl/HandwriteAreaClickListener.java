package com.iflytek.inputmethod.process.impl;

public class HandwriteAreaClickListener {
}
