package com.iflytek.inputmethod.process.sms;

public class SmsShareTask {
}
