package com.iflytek.inputmethod;

public class XmlRes {
}
