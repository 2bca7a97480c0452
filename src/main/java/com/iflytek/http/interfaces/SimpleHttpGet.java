package com.iflytek.http.interfaces;

public interface SimpleHttpGet {
}
