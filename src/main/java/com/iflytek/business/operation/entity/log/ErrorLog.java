package com.iflytek.business.operation.entity.log;

public class ErrorLog extends BaseLog {
}
