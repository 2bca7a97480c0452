package com.iflytek.inputmethod.newui.entity.data;

import java.util.HashSet;
import java.util.Set;

/**
 * Named set of MapKey. MapKey does not override equals or hashCode, so duplicates are detected by
 * identity only.
 */
public final class MapKeyGroup {

    private String name;
    private Set keys = new HashSet();

    public Set getKeys() {
        return keys;
    }

    public void addKey(MapKey key) {
        keys.add(key);
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Adds a key mapping of one state (same as addKey). */
    public void addStatus(MapKey key) {
        addKey(key);
    }

    /** EXTRA: the group's name. */
    public void setExtra(String name) {
        setName(name);
    }
}
