/*
 * Holds one expression pack's name, version, item list, storage path and thumbnail as a mutable
 * bean filled through setters; only the name and path can be read back from it.
 */
package com.iflytek.inputmethod.expressionconvert.model2;

import java.util.List;

/**
 * 表情包信息
 *
 */
public final class ExpressionPack {
    private String name;
    private int version;
    /**
     * Raw list, so the element type is not fixed here.
     */
    private List items;
    private String path;
    private String thumbnail;

    public final String getName() {
        return this.name;
    }

    public final void setVersion(int version) {
        this.version = version;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setItems(List items) {
        this.items = items;
    }

    public final String getPath() {
        return this.path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final void setThumbnail(String thumb) {
        this.thumbnail = thumb;
    }
}
