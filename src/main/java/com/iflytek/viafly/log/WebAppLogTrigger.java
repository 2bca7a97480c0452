package com.iflytek.viafly.log;

public class WebAppLogTrigger {
}
