package com.iflytek.business.operation.entity;

public class HotWordDetailsInfo extends BasicInfo {
}
