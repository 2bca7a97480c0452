package com.iflytek.http.listener;

public interface OnpSimpleHttGetListener {
}
