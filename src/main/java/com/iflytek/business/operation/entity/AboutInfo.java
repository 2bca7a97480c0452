package com.iflytek.business.operation.entity;

public class AboutInfo extends BasicInfo {
}
