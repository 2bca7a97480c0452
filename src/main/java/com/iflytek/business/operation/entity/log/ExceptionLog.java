package com.iflytek.business.operation.entity.log;

public class ExceptionLog extends BaseLog {
}
