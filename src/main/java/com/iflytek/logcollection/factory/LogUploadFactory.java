package com.iflytek.logcollection.factory;

public class LogUploadFactory {
}
