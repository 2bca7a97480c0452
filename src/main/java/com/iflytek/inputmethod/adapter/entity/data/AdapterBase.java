package com.iflytek.inputmethod.adapter.entity.data;

/**
 * the basic information of an adapter: name and description
 */
public class AdapterBase {
    private String name;
    /**
     * the description information
     */
    private String description;


    /**
     * Both values are stored as given; null is accepted and not checked.
     */
    public final void setName(String name) {
        this.name = name;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

}
