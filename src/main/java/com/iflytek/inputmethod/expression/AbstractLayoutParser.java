package com.iflytek.inputmethod.expression;

/**
 * Base class of ini file parsers.
 */
public abstract class AbstractLayoutParser implements IniParser
{

}
