/*
 * Holds a configuration name with its string value, exposed through getters only.
 */
package com.iflytek.inputmethod.adapter.entity.data;

/**
 * name value
 *
 */
public final class NamedValue {
    private String name;

    /**
     * 配置值
     */
    private String value;
    public final String getName() {
        return this.name;
    }

    public final String getValue() {
        return value;
    }


}
