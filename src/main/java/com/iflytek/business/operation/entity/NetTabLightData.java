package com.iflytek.business.operation.entity;

public class NetTabLightData extends BasicInfo {
}
