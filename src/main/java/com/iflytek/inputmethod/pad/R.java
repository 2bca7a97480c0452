package com.iflytek.inputmethod.pad;

public final class R {
}
