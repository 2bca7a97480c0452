package com.iflytek.inputmethod.adapter.factory;

import android.content.Context;

import com.iflytek.inputmethod.adapter.contract.Adapter;
import com.iflytek.inputmethod.adapter.impl.BaseAdapter2;
import com.iflytek.inputmethod.adapter.impl.hk.HkAdapter;
import com.iflytek.inputmethod.adapter.impl.setting.SettingAdapter;

import java.util.ArrayList;

/**
 * The factory holding all real adapter implementations
 *
 */
public final class AdapterFactory
{
    /**
     * Create real adapter implementation, according to its type
     * @param ctx   context
     * @param type  real adapter type, 1 for key mapping, 2 for settings
     * @param list  the condition items the adapter works on
     * @return the new adapter instance, null for an unknown type
     */
    public static Adapter create(final Context ctx, final int type, final ArrayList list) {
        BaseAdapter2 result = null;
        switch (type) {
            case 1:
                result = new HkAdapter(ctx, list);
                break;

            case 2:
                result = new SettingAdapter(ctx, list);
                break;

        }

        return result;
    }
}
