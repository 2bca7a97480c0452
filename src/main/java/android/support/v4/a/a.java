/*
 * Returns a Parcelable.Creator built around the given callbacks object.
 */
package android.support.v4.a;

import android.os.Build;
import android.os.Parcelable;

public final class a {
    public static Parcelable.Creator a(c callbacks) {
        if (Integer.valueOf(Build.VERSION.SDK).intValue() >= 13) {
            new d(callbacks);
        }
        return new b(callbacks);
    }
}
