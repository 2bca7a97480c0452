package com.iflytek.business.operation.impl;

public class ProtocolParams {
}
