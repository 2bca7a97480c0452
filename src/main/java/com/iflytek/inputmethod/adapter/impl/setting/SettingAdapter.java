/*
 * Builds a settings adapter by loading a settings file for every condition item that has a value,
 * merging the results into one AdapterSettings, then hands itself to Settings2. Lookups go by
 * condition unit tag and setting tag; hasSetting, getSettingMap and hasChanges treat an adapter
 * with no loaded settings as empty, while getSettingUnit and process need it ready.
 */
package com.iflytek.inputmethod.adapter.impl.setting;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.inputmethod.adapter.contract.SettingContract;
import com.iflytek.inputmethod.adapter.entity.data.AdapterSettings;
import com.iflytek.inputmethod.adapter.entity.data.ConditionItem;
import com.iflytek.inputmethod.adapter.entity.data.NamedValue;
import com.iflytek.inputmethod.adapter.entity.data.SettingUnit;
import com.iflytek.inputmethod.adapter.impl.BaseAdapter2;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.setting.Settings2;

import java.util.ArrayList;
import java.util.TreeMap;

public final class SettingAdapter extends BaseAdapter2 implements SettingContract
{
    /**
     * Constructor take context to access resources
     *
     * @param ctx
     *            the context to access resources
     */
    public SettingAdapter(Context ctx, ArrayList list) {
        super(ctx, list);
        adapterType = 2;

        // Every item is read, not just the first as in the key mapping adapter, so the settings of
        // several condition items combine.
        if (hasDataList()) {
            int size = dataList.size();
            for (int i = 0; i < size; i++)
            {
                ConditionItem item = (ConditionItem) dataList.get(i);
                String value = item.getValue();
                if ((value == null) || TextUtils.isEmpty(value))
                {
                    continue;
                }

                boolean asserts = value.contains("asserts");
                if (asserts)
                {
                    String[] temps = SkinUtils.split(value, ':');
                    value = (temps.length < 2) ? null : temps[1];
                }

                AdapterSettings settings = (AdapterSettings) loader.buildAdapterData(adapterType,
                        value, asserts);
                // An item whose file yields no settings is skipped; if none yields any,
                // adapterData stays null and isReady stays false.
                if ((settings == null) || settings.isEmpty())
                {
                    continue;
                }

                // Each result keeps the condition item it came from; the first non-empty one seeds
                // adapterData and later ones are merged into it in list order.
                settings.setConditionItem(item);
                if (adapterData == null)
                {
                    adapterData = new AdapterSettings(settings);
                }
                else
                {
                    ((AdapterSettings) adapterData).merge(settings);
                }
            }
        }

        // Settings2 gets this adapter only after the loop, so it receives the merged settings.
        Settings2.setConfigItem(this);
        Settings2.releaseSettings();
    }

    @Override
    public final SettingUnit getSettingUnit(String conditionUnitTag, String settingUnitTag)
    {
        return ((AdapterSettings) adapterData).getSetting(conditionUnitTag, settingUnitTag);
    }

    @Override
    public final Object process(final Object input)
    {
        // The input's name is the condition unit tag and its value the setting tag; a null name
        // returns null without touching adapterData.
        NamedValue target = (NamedValue) input;
        String name = target.getName();
        String tag = target.getValue();
        return (name == null) ? null : ((AdapterSettings) adapterData).getSetting(name, tag);
    }

    @Override
    public final boolean hasSetting(final String name)
    {
        return (!isReady()) ? false : ((AdapterSettings) adapterData).hasGroup(name);
    }

    @Override
    public final boolean isAvailable()
    {
        return isReady();
    }

    @Override
    public final TreeMap getSettingMap()
    {
        return (!isReady()) ? null : ((AdapterSettings) adapterData).getDefaultAdapters();
    }

    @Override
    public final boolean hasChanges()
    {
        // Changes are reported only when the default adapter map exists and holds an entry, so an
        // unready adapter reports none.
        TreeMap map = getSettingMap();
        return map != null && !map.isEmpty();
    }
}
