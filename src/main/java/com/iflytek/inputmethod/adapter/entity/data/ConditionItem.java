/*
 * Holds one adapter configuration condition: an array of condition strings plus value, priority,
 * weight and index. matchesDefault and matchesTelephone test the array against the literal default
 * marker and the local telephone information, and getConditionCount gives the specificity that
 * AdapterSettings.merge compares when two configurations set the same key.
 */
package com.iflytek.inputmethod.adapter.entity.data;

import android.text.TextUtils;

import com.iflytek.util.TelephoneMessageUtils;

/**
 * A condition of an adapter configuration with its values, priority and weight.
 */
public final class ConditionItem {
    private int index;
    private String value;
    private String[] conditions;
    private String extra;
    private int priority;
    private float weight;
    private boolean flag = false;


    public final String getValue() {
        return this.value;
    }

    public final void setWeight(float weight) {
        this.weight = weight;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final void setConditions(String[] condition) {
        this.conditions = condition;
    }

    public final float getWeight() {
        return this.weight;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Only the first condition is checked, case-insensitively; a null or empty array never
     * matches.
     */
    public final boolean matchesDefault() {
        return this.conditions != null && this.conditions.length != 0 && this.conditions[0].equalsIgnoreCase("default");
    }

    /**
     * Compares each condition with the local telephone information at the same position.
     * A condition may be empty, a plain value, or a number prefixed with "<", ">" or "=".
     */
    public final boolean matchesTelephone() {
        // A null array or a single condition, such as a lone default marker, matches without
        // reading the telephone information.
        if (this.conditions == null || this.conditions.length == 1) {
            return true;
        }
        int conditionLength = this.conditions.length;
        String[] telephoneMsgArray = TelephoneMessageUtils.getLocalTeleMsgArray();

        int index;
        boolean matches = true;
        // Only positions present in both arrays are compared, so extra conditions or extra
        // telephone fields are ignored.
        for (index = 0; index < telephoneMsgArray.length && index < conditionLength; ++index) {
            String telephoneValue = telephoneMsgArray[index].trim();
            String tempString = this.conditions[index].trim();
            // An empty condition or a case-insensitively equal value passes that position.
            if (tempString == null || TextUtils.isEmpty(tempString) || tempString.equalsIgnoreCase(telephoneValue)) {
                matches = true;
                continue;
            }

            // Comparison prefixes parse both sides with Integer.valueOf, so both must be decimal
            // integers; for example condition >4 against telephone value 5 passes.
            if (tempString.startsWith("<")) {
                tempString = tempString.substring(1);
                int telephoneInt = Integer.valueOf(telephoneValue);
                int conditionInt = Integer.valueOf(tempString);
                if (telephoneInt < conditionInt)
                    matches = true;
                else
                    matches = false;
            } else if (tempString.startsWith(">")) {
                tempString = tempString.substring(1);
                int telephoneInt = Integer.valueOf(telephoneValue);
                int conditionInt = Integer.valueOf(tempString);
                if (telephoneInt > conditionInt)
                    matches = true;
                else
                    matches = false;
            } else if (tempString.startsWith("=")) {
                tempString = tempString.substring(1);
                int telephoneInt = Integer.valueOf(telephoneValue);
                int conditionInt = Integer.valueOf(tempString);
                if (telephoneInt == conditionInt)
                    matches = true;
                else
                    matches = false;
            } else {
                // Any other value that is not equal fails the position.
                matches = false;
            }
            if (matches) {
                continue;
            }
            // The first failing position ends the loop with matches false; e.g. conditions {"",
            // ">4", "x"} against {"a", "5", "y"} pass the first two positions and return false at
            // the third.
            break;
        }
        return matches;
    }

    public final int getConditionCount() {
        return this.conditions == null ? 0 : this.conditions.length;
    }
}
