package com.iflytek.business.operation.entity;

import com.iflytek.business.operation.interfaces.OperationInfo;

import java.io.Serializable;

public class BasicInfo implements OperationInfo, Serializable {
}
