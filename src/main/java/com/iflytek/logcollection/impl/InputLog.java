package com.iflytek.logcollection.impl;

public class InputLog {
}
