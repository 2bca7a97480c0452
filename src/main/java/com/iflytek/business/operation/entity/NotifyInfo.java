package com.iflytek.business.operation.entity;

public class NotifyInfo extends BasicInfo {
}
