package com.iflytek.logcollection.impl;

public class LogSettings {
}
