package com.iflytek.business.operation.entity;

public class SmsCategoryInfo extends BasicInfo {
}
