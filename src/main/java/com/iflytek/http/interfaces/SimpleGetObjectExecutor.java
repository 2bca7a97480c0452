package com.iflytek.http.interfaces;

public interface SimpleGetObjectExecutor {
}
