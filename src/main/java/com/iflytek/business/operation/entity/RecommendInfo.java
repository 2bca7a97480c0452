package com.iflytek.business.operation.entity;

public class RecommendInfo extends BasicInfo {
}
