/*
 * Holds the per-content-section fields of a package: directory, support string, minimum supported
 * version and alternate name. The info parser fills it through setters, and the second constructor
 * copies the fields from a cached row.
 */
package com.iflytek.inputmethod.expression.cache;

import com.iflytek.cache.entity.ExpressionInfoCacheData;

public final class ExpressionSubInfo
{

    public ExpressionSubInfo()
    {
        // -1 stands until a value is set. The info parser always sets one, using 0 when the
        // section has no SUPPORT_VERSION_MIN.
        supportVersionMin = -1;
    }

    public ExpressionSubInfo(ExpressionInfoCacheData expressionPackageInfo)
    {
        // This default is overwritten a few lines below by the cached value.
        supportVersionMin = -1;
        dir = expressionPackageInfo.getDir();
        support = expressionPackageInfo.getSupport();
        supportVersionMin = expressionPackageInfo.getSupportVersionMin();
        otherName = expressionPackageInfo.getOtherName();
    }

    public final String getOtherName()
    {
        return otherName;
    }

    public final void setSupportVersionMin(int supportVersionMin)
    {
        this.supportVersionMin = supportVersionMin;
    }

    public final void setOtherName(String otherName)
    {
        this.otherName = otherName;
    }

    public final String getDir()
    {
        return dir;
    }

    public final void setDir(String dir)
    {
        this.dir = dir;
    }

    public final String getSupport()
    {
        return support;
    }

    public final void setSupport(String support)
    {
        this.support = support;
    }

    public final int getSupportVersionMin()
    {
        return supportVersionMin;
    }

    private String dir;
    private String support;
    private int supportVersionMin;
    private String otherName;
}
