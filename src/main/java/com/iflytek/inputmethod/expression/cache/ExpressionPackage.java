/*
 * Bundles one package's info with its group list and an extras list. Both lists start empty and
 * have no setters, so callers fill them through the getters.
 */
package com.iflytek.inputmethod.expression.cache;

import java.util.ArrayList;

public final class ExpressionPackage
{

    public ExpressionPackage()
    {
        groups = new ArrayList();
        extras = new ArrayList();
    }

    public final ExpressionInfo getInfo()
    {
        return info;
    }

    public final void setInfo(ExpressionInfo info)
    {
        this.info = info;
    }

    public final ArrayList getGroups()
    {
        return groups;
    }

    public final ArrayList getExtras()
    {
        return extras;
    }

    private ExpressionInfo info;
    private ArrayList groups;
    private ArrayList extras;
}
