/*
 * Rebuilds NetPluginSummary objects from a Parcel through their Parcel constructor, and allocates
 * typed arrays, as Android's Parcelable unmarshalling expects.
 */
package com.iflytek.business.operation.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class NetPluginSummaryCreator
  implements Parcelable.Creator<NetPluginSummary>
{
  @Override
  public final NetPluginSummary createFromParcel(Parcel parcel)
  {
    return new NetPluginSummary(parcel);
  }

  @Override
  public final NetPluginSummary[] newArray(int size)
  {
    return new NetPluginSummary[size];
  }
}
