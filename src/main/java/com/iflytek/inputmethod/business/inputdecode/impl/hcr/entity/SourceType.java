package com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity;

public enum SourceType {
}
