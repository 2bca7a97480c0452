/*
 * Shared keys and the adapter directory name, which ends in a file separator so that file names
 * can be appended to it directly.
 */
package com.iflytek.inputmethod.adapter;

import java.io.File;

public final class AdapterConstants
{
    public static String serviceListKey;
    public static final String dirName;
    public static String serviceKey;
    
    static {
        AdapterConstants.serviceKey = "ADAPTER_SERVICE";
        AdapterConstants.serviceListKey = "ADAPTER_SERVICE_LIST";
        dirName = "adapter" + File.separator;
    }
}
