package com.iflytek.inputmethod.business.inputdecode.interfaces;

public interface InputCallback {
}
