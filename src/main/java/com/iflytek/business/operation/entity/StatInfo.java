package com.iflytek.business.operation.entity;

public class StatInfo extends BasicInfo {
}
