package com.iflytek.inputmethod.expressionconvert.api;

/**
 * Writes an object as the text of one of the ini files of an expression pack.
 */
public interface IniFormatter extends Formatter2 {
}
