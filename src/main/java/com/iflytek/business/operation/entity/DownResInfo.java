package com.iflytek.business.operation.entity;

public class DownResInfo extends BasicInfo {
}
