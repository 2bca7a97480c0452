package com.iflytek.business.operation.entity;

public class UserDictInfo extends BasicInfo {
}
