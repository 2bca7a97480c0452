package com.iflytek.logcollection;

public class IFlyLogger {
}
