package com.iflytek.business.operation.entity;

public class UpLogInfo extends BasicInfo {
}
