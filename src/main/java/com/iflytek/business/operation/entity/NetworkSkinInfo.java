package com.iflytek.business.operation.entity;

public class NetworkSkinInfo extends BasicInfo {
}
