package com.iflytek.inputmethod.process;

public interface ImeService {
}
