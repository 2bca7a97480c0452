package com.iflytek.business.operation.entity;

public enum FeedbackType {
}
