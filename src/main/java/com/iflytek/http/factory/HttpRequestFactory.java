package com.iflytek.http.factory;

public class HttpRequestFactory {
}
