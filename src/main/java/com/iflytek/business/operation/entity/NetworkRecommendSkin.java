package com.iflytek.business.operation.entity;

public class NetworkRecommendSkin extends BasicInfo {
}
