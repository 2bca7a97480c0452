package com.iflytek.util.system;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the request parameters and the once-a-day checks.
 */
public final class DateHelper {

    private DateHelper() {
    }

    /** The current local time as "yyyy-MM-dd HH:mm:ss". */
    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** True when both times fall on the same local calendar day. */
    public static boolean isOneDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /** True when the time falls on today. */
    public static boolean isOneDay(long time) {
        return isOneDay(time, System.currentTimeMillis());
    }
}
