package com.iflytek.inputmethod.adapter.config;

public interface SettingProvider {
}
