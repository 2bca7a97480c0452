package android.support.v4.a;

import android.os.Parcel;

/**
 * The callbacks of a Parcelable creator: a(Parcel) reads one object, a(int) makes an array.
 */
public interface c {
    Object a(Parcel source);

    Object[] a(int size);
}
