package com.iflytek.logcollection;

public class LogConstants {
}
