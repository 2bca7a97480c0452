package com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity;

public class Coordinate {
}
