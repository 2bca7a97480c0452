package com.iflytek.inputmethod.adapter.entity.data;

/**
 * The adapter query results to encapsulate the class
 *
 */
public final class QueryResult {
    /**
     * Keys determine the value
     */
    private Object value;

    /**
     * found
     */
    private boolean found;

    public final Object getValue() {
        return this.value;
    }

    public final void setValue(Object value) {
        this.value = value;
    }

    /**
     * Found defaults to false. A found result can still carry a null value, for example an unset
     * tip.
     */
    public final void setFound(boolean found) {
        this.found = found;
    }

    public final boolean isFound() {
        return this.found;
    }
}
