package com.iflytek.inputmethod.process;

public class DecoderLoadTask {
}
