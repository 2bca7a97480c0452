package com.iflytek.inputmethod.adapter.contract;

import com.iflytek.inputmethod.adapter.config.SettingProvider;
import com.iflytek.inputmethod.adapter.entity.data.SettingUnit;

import java.util.TreeMap;

public interface SettingContract extends AvailabilityCheck, SettingProvider
{
    /**
     * Quick access method to get the specific setting unit from config cache
     * 
     * @param conditionUnitTag
     *            the setting condition unit tag used to match condition item
     * @param settingUnitTag
     *            the setting unit's tag
     * @return the setting struct
     */
    SettingUnit getSettingUnit(final String conditionUnitTag, final String settingUnitTag);

    /**
     * Whether owner loader contains a mapping for the given tag
     *
     * @param name
     *            the setting condition unit tag
     * @return value says contained if set
     */
    boolean hasSetting(String name);
    
    /**
     * A key value map contains default adapters
     * @return the adapters map
     */
    TreeMap getSettingMap();
}
