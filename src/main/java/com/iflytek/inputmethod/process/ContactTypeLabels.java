/*
 * Turns a numeric phone type code into its localized label from the app resources, with one case
 * for each code from 1 to 20.
 */
package com.iflytek.inputmethod.process;

import android.content.Context;

import com.iflytek.inputmethod.ResourceIds;

public final class ContactTypeLabels {
    public static String getTypeLabel(Context context, int i) {
        // Codes outside 1 to 20, including 0 and negatives, fall back to the same type_other
        // string as code 7, so every int yields a label.
        switch (i) {
            case 1:
                return context.getString(ResourceIds.type_home);
            // Code 2 is also the fallback ContactCheckAdapter uses when a custom number type
            // carries no text of its own.
            case 2:
                return context.getString(ResourceIds.type_mobile);
            case 3:
                return context.getString(ResourceIds.type_work);
            case 4:
                return context.getString(ResourceIds.type_fax_work);
            case 5:
                return context.getString(ResourceIds.type_fax_home);
            case 6:
                return context.getString(ResourceIds.type_pager);
            case 7:
                return context.getString(ResourceIds.type_other);
            case 8:
                return context.getString(ResourceIds.type_callback);
            case 9:
                return context.getString(ResourceIds.type_car);
            case 10:
                return context.getString(ResourceIds.type_company_main);
            case 11:
                return context.getString(ResourceIds.type_isdn);
            case 12:
                return context.getString(ResourceIds.type_main);
            case 13:
                return context.getString(ResourceIds.type_other_fax);
            case 14:
                return context.getString(ResourceIds.type_radio);
            case 15:
                return context.getString(ResourceIds.type_telex);
            case 16:
                return context.getString(ResourceIds.type_tty_tdd);
            case 17:
                return context.getString(ResourceIds.type_work_mobile);
            case 18:
                return context.getString(ResourceIds.type_work_pager);
            case 19:
                return context.getString(ResourceIds.type_assistant);
            case 20:
                return context.getString(ResourceIds.type_mms);
            default:
                return context.getString(ResourceIds.type_other);
        }
    }
}
