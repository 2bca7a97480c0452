package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.cloud;

public class BaseKeyProcessor {
}
