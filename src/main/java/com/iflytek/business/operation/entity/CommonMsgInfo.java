package com.iflytek.business.operation.entity;

public class CommonMsgInfo extends BasicInfo {
}
