package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.cloud;

import android.util.SparseIntArray;

import java.io.UnsupportedEncodingException;

/**
 * Builds the body of a pinyin cloud query (before encryption): UTF-8 lines "key=value", first
 * "pinyin=" with the typed keys, then one "p&lt;id&gt;=&lt;value&gt;" line per parameter set
 * through setParam, in id order.
 */
final class BaseKeyProcessor
{
    private final SparseIntArray params = new SparseIntArray();

    final void setParam(int id, int value)
    {
        params.put(id, value);
    }

    /** Null for empty keys. */
    final byte[] encode(String pinyin)
    {
        if (pinyin == null || pinyin.length() == 0)
        {
            return null;
        }
        StringBuilder body = new StringBuilder("pinyin=").append(pinyin).append('\n');
        for (int i = 0; i < params.size(); i++)
        {
            body.append('p').append(params.keyAt(i)).append('=').append(params.valueAt(i)).append('\n');
        }
        try
        {
            return body.toString().getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            return null;
        }
    }
}
