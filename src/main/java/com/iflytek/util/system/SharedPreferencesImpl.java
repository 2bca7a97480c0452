package com.iflytek.util.system;

public class SharedPreferencesImpl {
}
