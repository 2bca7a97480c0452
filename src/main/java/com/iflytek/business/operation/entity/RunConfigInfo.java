package com.iflytek.business.operation.entity;

public class RunConfigInfo extends BasicInfo {
}
