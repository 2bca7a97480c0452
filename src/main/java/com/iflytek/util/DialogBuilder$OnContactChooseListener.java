package com.iflytek.util;

public interface DialogBuilder$OnContactChooseListener {
}
