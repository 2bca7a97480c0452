/*
 * Builds a virtual key mapping adapter from the first condition item it is given, loads its key
 * mapping data through the config loader and registers itself with the IME environment. Queries
 * and keyboard info are answered from the loaded HKAdapterData, so isReady must be true before
 * process or getInfo is called.
 */
package com.iflytek.inputmethod.adapter.impl.hk;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.inputmethod.adapter.contract.HkAdapterContract;
import com.iflytek.inputmethod.adapter.entity.data.AdapterSwitch;
import com.iflytek.inputmethod.adapter.entity.data.ConditionItem;
import com.iflytek.inputmethod.adapter.entity.data.HKAdapterData;
import com.iflytek.inputmethod.adapter.entity.data.HKInputData;
import com.iflytek.inputmethod.adapter.impl.BaseAdapter2;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.process.ImeEnvironment;

import java.util.ArrayList;

/**
 * Virtual key mapping adapter implementation
 *
 */
public final class HkAdapter extends BaseAdapter2 implements HkAdapterContract
{
    /** default flag of the first condition item */
    private boolean assertsMode;

    /**
     * Constructor take context to access resources
     *
     * @param ctx
     *            the context to access resources
     */
    public HkAdapter(Context ctx, ArrayList list) {
        super(ctx, list);

        // Type 1 selects key mapping parsing in ConfigLoader.buildAdapterData.
        adapterType = 1;
        if (hasDataList()) {
            ConditionItem item = (ConditionItem) dataList.get(0);
            assertsMode = item.matchesDefault();
            String value = item.getValue();
            if ((value != null) && !TextUtils.isEmpty(value))
            {
                // A value holding "asserts" names a file in the assets; the second ':'-separated
                // token is the path, so "asserts:a.ini" gives "a.ini", and a value with no ':'
                // becomes a null path.
                boolean asserts = value.contains("asserts");
                if (asserts)
                {
                    String[] temps = SkinUtils.split(value, ':');
                    value = (temps.length < 2) ? null : temps[1];
                }

                adapterData = loader.buildAdapterData(adapterType, value, asserts);
            }
        }

        // Registration happens even when nothing loaded, so the environment may hold an adapter
        // that is not ready.
        ImeEnvironment.getInstance().setEngineConfig(this);
    }

    @Override
    public final Object process(final Object caller)
    {
        HKInputData data = (HKInputData) caller;
        return ((HKAdapterData) adapterData).query(data);
    }

    @Override
    public final boolean isAvailable()
    {
        return isReady();
    }

    @Override
    public final AdapterSwitch getInfo()
    {
        return ((HKAdapterData) adapterData).getKeyboardAdapter();
    }

    @Override
    public final boolean isAssertsMode() {
        return assertsMode;
    }
}
