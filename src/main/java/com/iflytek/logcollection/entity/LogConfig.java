package com.iflytek.logcollection.entity;

public class LogConfig {
}
