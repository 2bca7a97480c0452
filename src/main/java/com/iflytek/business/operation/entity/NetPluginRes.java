package com.iflytek.business.operation.entity;

public class NetPluginRes extends BasicInfo {
}
