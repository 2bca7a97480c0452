package com.iflytek.logcollection.impl;

public class LogAlarmManager {
}
