package com.iflytek.business.operation.entity;

public class NetworkSkin extends BasicInfo {
}
