package com.iflytek.util.system;

public class DateHelper {
}
