/*
 * Rebuilds BasePluginSummary objects from a Parcel through their Parcel constructor, and allocates
 * typed arrays, as Android's Parcelable unmarshalling expects.
 */
package com.iflytek.business.operation.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class BasePluginSummaryCreator
  implements Parcelable.Creator<BasePluginSummary>
{
  @Override
  public final BasePluginSummary createFromParcel(Parcel parcel)
  {
    return new BasePluginSummary(parcel);
  }

  @Override
  public final BasePluginSummary[] newArray(int size)
  {
    return new BasePluginSummary[size];
  }
}
