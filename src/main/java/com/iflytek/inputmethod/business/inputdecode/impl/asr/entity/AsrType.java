package com.iflytek.inputmethod.business.inputdecode.impl.asr.entity;

/**
 * Kind of recognition a session runs.
 */
public enum AsrType
{
	unknown,
	sms,
	keyword,
	contact
}
