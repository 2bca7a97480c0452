package com.iflytek.business.operation.factory;

public class OperationManagerFactory {
}
