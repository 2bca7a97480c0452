package com.iflytek.inputmethod;

public class XmlResourceIds {
}
