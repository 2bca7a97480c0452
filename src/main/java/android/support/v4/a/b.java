package android.support.v4.a;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Parcelable.Creator that hands both calls to the callbacks.
 */
final class b implements Parcelable.Creator {
    private final c a;

    b(c callbacks) {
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
