package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity;

public class KeySequence {
}
