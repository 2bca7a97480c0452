package com.iflytek.inputmethod.interfaces;

public interface Settings {
}
