/*
 * Mutable bean for a single expression pack carrying name, version, item list and path, each with
 * a setter and a getter; unlike ExpressionPack it has no thumbnail.
 */
package com.iflytek.inputmethod.expressionconvert.model2;

import java.util.List;

/**
 * 单个表情包信息
 *
 */
public final class ExpressionPackInfo {
    private String name;
    private int version;
    private List items;
    private String path;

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

    public final int getVersion() {
        return this.version;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final String getPath() {
        return this.path;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public final List getItems() {
        return this.items;
    }
}
