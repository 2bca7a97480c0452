package com.iflytek.business.operation.entity;

public class SmsInfo extends BasicInfo {
}
