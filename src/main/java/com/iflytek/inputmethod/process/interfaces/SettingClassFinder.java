package com.iflytek.inputmethod.process.interfaces;

public interface SettingClassFinder {
}
