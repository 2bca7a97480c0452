package com.iflytek.business.operation.entity;

public class NetExpressionInfo extends BasicInfo {
}
