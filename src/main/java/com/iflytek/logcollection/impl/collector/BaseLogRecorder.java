package com.iflytek.logcollection.impl.collector;

public abstract class BaseLogRecorder {
}
