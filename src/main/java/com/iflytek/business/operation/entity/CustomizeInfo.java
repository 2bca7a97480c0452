package com.iflytek.business.operation.entity;

public class CustomizeInfo extends BasicInfo {
}
