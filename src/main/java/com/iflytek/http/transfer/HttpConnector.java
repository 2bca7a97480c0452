package com.iflytek.http.transfer;

public class HttpConnector {
}
