package com.iflytek.inputmethod.adapter.contract;

/**
 * Marker interface for objects set as sink of a config loader
 *
 */
public interface Sink
{
}
