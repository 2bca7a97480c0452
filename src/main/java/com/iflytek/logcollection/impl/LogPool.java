package com.iflytek.logcollection.impl;

public class LogPool {
}
