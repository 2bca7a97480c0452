package com.iflytek.business.operation.entity;

/**
 * Categories of user feedback. The ordinal is what goes to the server as the feedback type.
 */
public enum FeedbackType {
	ORDER, NETBUG, PRODUCTBUG, SUGGESTION, OTHER, ASRERR, SKIN;
}
