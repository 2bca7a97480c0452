package com.iflytek.business.operation.impl;

/**
 * One name/value pair of URLParams.
 */
final class Param {
	final String name;
	final String value;

	Param(URLParams owner, String name, String value) {
		this.name = name;
		this.value = value;
	}
}
