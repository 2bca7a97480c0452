package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces;

public interface KeystokeCallback {
}
