package com.iflytek.business.operation.entity;

/**
 * What the update check answered: no update, an optional one, or one that must be installed.
 */
public enum UpdateType {
	NoNeed, Optional, Force;
}
