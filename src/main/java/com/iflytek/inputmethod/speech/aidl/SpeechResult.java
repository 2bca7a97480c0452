/*
 * Parcelable carrier for one recognition result: the text and whether it is the final piece.
 * writeToParcel and the Parcel constructor must keep the same field order, the string first and
 * then the flag as an int of 1 or 0. CREATOR uses that constructor to rebuild results received
 * over the binder.
 */
package com.iflytek.inputmethod.speech.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class SpeechResult implements Parcelable {
    private String mResult;
    private boolean mIsLast;
    
    public String getResult() {
        return mResult;
    }
    public void setResult(String result) {
        this.mResult = result;
    }
    public boolean isLast() {
        return mIsLast;
    }
    public void setIsLast(boolean isLast) {
        this.mIsLast = isLast;
    }
    public SpeechResult() {
    }

    public SpeechResult(Parcel in) {
        mResult = in.readString();
        mIsLast = in.readInt() == 1 ? true : false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mResult);
        dest.writeInt(mIsLast ? 1 : 0);
    }

    public static final Parcelable.Creator<SpeechResult> CREATOR = new SpeechResultCreator();

}
