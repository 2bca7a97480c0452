package com.iflytek.business.operation.entity;

public class StatisticsLog {
}
