/*
 * Extends Parcelable.Creator without adding any methods.
 */
package android.support.v4.b;

import android.os.Parcelable;

public interface a extends Parcelable.Creator {
}
