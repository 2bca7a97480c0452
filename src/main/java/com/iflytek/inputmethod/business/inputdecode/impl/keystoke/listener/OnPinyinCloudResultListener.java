package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.listener;

public interface OnPinyinCloudResultListener {
}
