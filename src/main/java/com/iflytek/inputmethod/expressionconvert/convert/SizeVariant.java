/*
 * Mutable pair of a size name and a file extension, both public and reassigned in place by their
 * user.
 */
package com.iflytek.inputmethod.expressionconvert.convert;

public final class SizeVariant
{
    public String sizeName;
    public String extension;

    public SizeVariant(String sizeName, String extension)
    {
        this.sizeName = sizeName;
        this.extension = extension;
    }

}
