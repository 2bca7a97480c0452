package com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity;

/**
 * Where a handwriting candidate comes from.
 */
public enum SourceType
{
    LOCAL, CLOUD
}
