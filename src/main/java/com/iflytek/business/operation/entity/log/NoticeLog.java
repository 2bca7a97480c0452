package com.iflytek.business.operation.entity.log;

public class NoticeLog extends BaseLog {
}
