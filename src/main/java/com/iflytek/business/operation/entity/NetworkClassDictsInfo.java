package com.iflytek.business.operation.entity;

public class NetworkClassDictsInfo extends BasicInfo {
}
