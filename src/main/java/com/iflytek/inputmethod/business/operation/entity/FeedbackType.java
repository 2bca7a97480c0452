/*
 * Kinds of feedback a user can send, from orders and bugs to suggestions.
 */
package com.iflytek.inputmethod.business.operation.entity;

public enum FeedbackType {
	ORDER, NETBUG, PRODUCTBUG, SUGGESTION, OTHER;
}
