package com.iflytek.util;

public interface Iniable {
}
