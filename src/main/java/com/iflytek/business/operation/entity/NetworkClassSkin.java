package com.iflytek.business.operation.entity;

public class NetworkClassSkin extends BasicInfo {
}
