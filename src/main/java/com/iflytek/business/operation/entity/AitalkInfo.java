package com.iflytek.business.operation.entity;

public class AitalkInfo extends BasicInfo {
}
