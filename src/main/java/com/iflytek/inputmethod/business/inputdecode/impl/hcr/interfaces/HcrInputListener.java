package com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces;

public interface HcrInputListener {
}
