package com.iflytek.business.operation.entity;

public class StrokeInfo extends BasicInfo {
}
