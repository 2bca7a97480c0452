package com.iflytek.logcollection.entity;

public class LogDatabaseContent {
}
