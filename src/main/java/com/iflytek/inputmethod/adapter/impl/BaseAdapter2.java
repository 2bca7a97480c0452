package com.iflytek.inputmethod.adapter.impl;

import android.content.Context;

import com.iflytek.inputmethod.adapter.contract.Adapter;
import com.iflytek.inputmethod.adapter.entity.data.AdapterBase;
import com.iflytek.inputmethod.adapter.keyhandler.ConfigLoader;

import java.util.ArrayList;

/**
 * The base adapter implementation, accomplishing some common functions for all implementations
 *
 */
public abstract class BaseAdapter2 implements Adapter
{
    /** app context, used to access resources */
    protected Context context;

    /** the condition items this adapter was created with */
    protected ArrayList dataList;

    /** config loader used to access configurations */
    protected ConfigLoader loader;

    /** business data of this adapter, null until loaded */
    protected AdapterBase adapterData;

    /** marker of a config path located in the assets */
    private final String assertsMarker = "asserts";

    /** the separator [:] */
    private final char separator = ':';

    /** real adapter's plugin type, relative to config file access */
    protected int adapterType;

    /**
     * Constructor take context to access resources
     *
     * @param ctx
     *            the context to access resources
     */
    public BaseAdapter2(final Context ctx, final ArrayList domains) {
        this.context = ctx;
        this.loader = new ConfigLoader(ctx);
        this.dataList = domains;
    }

    @Override
    public final boolean isReady() {
        return (adapterData != null);
    }

    /**
     * Return if this adapter is initiated with a non-empty list of condition items
     * @return true if list is accessible
     */
    protected final boolean hasDataList() {
        return ((dataList != null) && !dataList.isEmpty());
    }
}
