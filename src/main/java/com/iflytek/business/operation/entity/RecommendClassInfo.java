package com.iflytek.business.operation.entity;

public class RecommendClassInfo extends BasicInfo {
}
