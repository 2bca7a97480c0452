package com.iflytek.http.transfer;

public interface HttpTask {
}
