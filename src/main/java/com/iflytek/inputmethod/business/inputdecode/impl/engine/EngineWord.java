package com.iflytek.inputmethod.business.inputdecode.impl.engine;

public class EngineWord {
}
