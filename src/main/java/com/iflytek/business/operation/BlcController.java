package com.iflytek.business.operation;

public class BlcController {
}
