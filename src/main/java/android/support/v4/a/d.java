/*
 * Adapts a callbacks object to the creator interface: parcel reading and array creation are both
 * delegated to the held callbacks.
 */
package android.support.v4.a;

import android.os.Parcel;

final class d implements android.support.v4.b.a {
    private final c a;

    public d(c callbacks) {
        this.a = callbacks;
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return this.a.a(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return this.a.a(size);
    }
}
