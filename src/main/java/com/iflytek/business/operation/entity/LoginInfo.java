package com.iflytek.business.operation.entity;

public class LoginInfo extends BasicInfo {
}
