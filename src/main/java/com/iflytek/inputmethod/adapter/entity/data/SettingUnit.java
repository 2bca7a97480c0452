/*
 * Holds one setting value together with its effective type. The value can arrive as a raw string
 * before its numeric type code is known: setRawValue keeps the string while the type is still -1,
 * and setValueType parses it once the type arrives; if the type comes first, setRawValue parses at
 * once. Malformed numbers become 0, false or 0.0f.
 */
package com.iflytek.inputmethod.adapter.entity.data;

/**
 * A single setting value with its effective type.
 * 
 * 有效类型: 当多个配置给出同一个setting时, 用有效类型来确定是哪个值有效.
 */
public final class SettingUnit {

    /**
     * 有效类型
     */
    private EffectiveType effectiveType;

    /**
     * 数值类型: 1 布尔, 2 整数, 3 字符串, 4 浮点, 其他按整数解析; -1 表示尚未设置
     */
    private int valueType = -1;
    /**
     * 解析出来后要使用的值
     */
    private Object value;

    /**
     * 数值类型尚未设置时暂存的原始字符串
     */
    private String rawValue;

    public SettingUnit() {
    }

    /**
     * Sets the value as is; valueType stays -1.
     */
    public SettingUnit(Object value, EffectiveType effectiveType) {
        this.value = value;
        this.effectiveType = effectiveType;
    }

    public final Object getValue() {
        return this.value;
    }

    /**
     * after parsing the corresponding data type according to the type of value
     */
    private static Object parseValue(String rawValue, int type) {
        Object value;
        switch (type) {
            case 1:
                value = SettingUnit.parseBoolean(rawValue);
                break;
            case 2:
                value = SettingUnit.parseInt(rawValue);
                break;
            case 3:
                value = rawValue;
                break;
            case 4:
                value = SettingUnit.parseFloat(rawValue);
                break;
            default:
                value = SettingUnit.parseInt(rawValue);
                break;
        }
        return value;
    }
    /**
     * An unparsable string such as abc gives 0.
     */
    private static int parseInt(String rawValue) {
        int result;
        try {
            result = Integer.valueOf(rawValue);
        } catch (NumberFormatException exception) {
            result = 0;
        }
        return result;
    }

    /**
     * Any nonzero integer is true; text that is not an integer, such as "true", gives false.
     */
    private static boolean parseBoolean(String rawValue) {
        boolean result = false;
        try {
            int number = Integer.valueOf(rawValue);
            if (number != 0) {
                result = true;
            }
        } catch (NumberFormatException numberFormatException) {
        }
        return result;
    }

    private static float parseFloat(String rawValue) {
        float f;
        try {
            f = Float.valueOf(rawValue);
        } catch (NumberFormatException numberFormatException) {
            f = 0.0f;
        }
        return f;
    }

    public final void setValueType(int type) {
        this.valueType = type;
        // Only a raw string stored while the type was unset is reparsed, so calling this again
        // with another type reparses that same string; e.g. setRawValue("3") then setValueType(4)
        // gives 3.0f.
        if (this.rawValue != null) {
            this.value = SettingUnit.parseValue(this.rawValue, this.valueType);
        }
    }

    public final EffectiveType getEffectiveType() {
        return this.effectiveType;
    }

    public final void setEffectiveType(EffectiveType effectiveType) {
        this.effectiveType = effectiveType;
    }

    public final void setValue(Object value) {
        this.value = value;
    }

    public final void setRawValue(String rawValue) {
        // With the type already set, the string is parsed straight away and not kept, so a later
        // setValueType will not reparse it.
        if (this.valueType == -1) {
            this.rawValue = rawValue;
            return;
        }
        this.value = SettingUnit.parseValue(rawValue, this.valueType);
    }

    public final void setEffectiveType(int effectiveType) {
        // 1 selects FORCE; 0 and every other code give WEAK.
        switch (effectiveType) {
            case 0:
                this.effectiveType = EffectiveType.WEAK;
                break;
            case 1:
                this.effectiveType = EffectiveType.FORCE;
                break;
            default:
                this.effectiveType = EffectiveType.WEAK;
                break;
        }
    }

    /**
     * 是否强制生效
     */
    public final boolean isForce() {
        return effectiveType == EffectiveType.FORCE;
    }

    /**
     * 有效类型
     */
    public enum EffectiveType {
        WEAK,
        FORCE;
    }

}
