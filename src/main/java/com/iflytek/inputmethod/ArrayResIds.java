package com.iflytek.inputmethod;

public class ArrayResIds {
}
