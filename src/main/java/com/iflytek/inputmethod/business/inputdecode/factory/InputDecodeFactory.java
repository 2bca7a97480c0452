package com.iflytek.inputmethod.business.inputdecode.factory;

public class InputDecodeFactory {
}
