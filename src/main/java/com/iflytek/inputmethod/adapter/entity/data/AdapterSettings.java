/*
 * Collects adapter settings in a two-level sorted map, group name then key, plus a separate
 * group-to-unit map for default adapters, and remembers the ConditionItem under which they were
 * configured. merge folds another instance in: new keys are added, and an existing key is replaced
 * only when the incoming ConditionItem has more conditions than this one, so the more specific
 * configuration wins. setConditionItem must have been called on both instances before a merge can
 * hit an existing key, because that comparison reads both items.
 */
package com.iflytek.inputmethod.adapter.entity.data;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * entity category adapter Settings section
 */
public final class AdapterSettings extends AdapterBase {

    /**
     * Baseline for merge's comparisons; merge itself never changes it.
     */
    private ConditionItem conditionItem;
    /**
     * 默认适配器的设置, 以组名为键
     */
    private TreeMap defaultAdapters;
    /**
     * setting节点下的包含的所有的setting元素
     * {groupType: {effectiveType: SettingUnit}}
     */
    private TreeMap settingsByKey = new TreeMap();

    public AdapterSettings() {
    }

    /**
     * Because the new instance starts empty, merge copies every entry into freshly created inner
     * maps; the SettingUnit objects themselves are shared with the source.
     */
    public AdapterSettings(AdapterSettings adapterSettings) {
        this();
        this.conditionItem = adapterSettings.conditionItem;
        this.merge(adapterSettings);
    }

    /**
     * Creates the group's inner map on first use; otherwise it writes into the existing map, which
     * may be one handed over by putGroup.
     */
    private void putSetting(String effectiveType, String groupType, SettingUnit newSettingUnit) {

        TreeMap settingUnitMap = (TreeMap) settingsByKey.get(groupType);
        if (settingUnitMap == null) {
            settingUnitMap = new TreeMap();
        }
        settingUnitMap.put(effectiveType, newSettingUnit);
        settingsByKey.put(groupType, settingUnitMap);
    }

    /**
     * 取出某组中某个键的设置, 没有时返回null
     */
    public final SettingUnit getSetting(String groupType, String effectiveTyep) {
        SettingUnit result;
        result = null;
        if (this.settingsByKey != null && !this.settingsByKey.isEmpty() && this.settingsByKey.get(groupType) != null) {
            TreeMap settedValue = (TreeMap) this.settingsByKey.get(groupType);
            if (settedValue != null && !settedValue.isEmpty() && settedValue.get(effectiveTyep) != null) {
                result = (SettingUnit) settedValue.get(effectiveTyep);
            }
        }

        return result;
    }

    public final void setConditionItem(ConditionItem currentConditionItem) {
        this.conditionItem = currentConditionItem;
    }

    /**
     * 合并另一份设置; 已存在的值只在新的ConditionItem条件数量更多时被替换.
     */
    public final void merge(AdapterSettings thisAdapterSetting) {
        for (Object adapterSettingsObj : thisAdapterSetting.settingsByKey.entrySet()) {
            Map.Entry subAdapterSettingsSet = (Map.Entry) adapterSettingsObj;
            String groupType = (String) subAdapterSettingsSet.getKey();
            for (Object adapterSettingsUnit : ((TreeMap) subAdapterSettingsSet.getValue()).entrySet()) {
                Map.Entry settingEntry = (Map.Entry) adapterSettingsUnit;
                String effectiveType = (String) settingEntry.getKey();
                SettingUnit newSettingUnit = (SettingUnit) settingEntry.getValue();
                ConditionItem newConditionItem = thisAdapterSetting.conditionItem;
                /**
                 * 默认适配器的设置以defalut_adapter为键
                 */
                if ("defalut_adapter".equalsIgnoreCase(effectiveType)) {
                    // Entries keyed defalut_adapter go only into defaultAdapters, never into
                    // settingsByKey, and that map is created on the first such entry.
                    if (this.defaultAdapters == null) {
                        this.defaultAdapters = new TreeMap();
                        this.defaultAdapters.put(groupType, newSettingUnit);
                    } else {
                        if (this.defaultAdapters.get(groupType) == null) {
                            this.defaultAdapters.put(groupType, newSettingUnit);
                        } else if (newConditionItem.getConditionCount() > this.conditionItem.getConditionCount()) {
                            /**
                             * 配置了多个都是默认的适配器, 那么配置条件匹配元素多的生效;
                             */
                            this.defaultAdapters.put(groupType, newSettingUnit);
                        }
                    }
                } else if (getSetting(groupType, effectiveType) == null) {
                    putSetting(effectiveType, groupType, newSettingUnit);
                } else if (newConditionItem.getConditionCount() > this.conditionItem.getConditionCount()) {
                    putSetting(effectiveType, groupType, newSettingUnit);
                }
            }
        }
    }

    /**
     * 如果已经存在就覆盖
     */
    public final void putGroup(String groupType, TreeMap settedValue) {
        // Stores the caller's map itself, so later putSetting calls for this group write into that
        // map.
        this.settingsByKey.put(groupType, settedValue);
    }

    /**
     * Looks only at settingsByKey; default adapters do not count.
     */
    public final boolean isEmpty() {
        return this.settingsByKey.isEmpty();
    }

    public final TreeMap getDefaultAdapters() {
        return defaultAdapters;
    }

    /**
     * 查询组是否已经存在.
     */
    public final boolean hasGroup(String groupType) {
        return !this.settingsByKey.isEmpty() && this.settingsByKey.get(groupType) != null;
    }
}
