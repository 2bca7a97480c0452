package com.iflytek.business.operation.entity;

public class HotWordInfo extends BasicInfo {
}
