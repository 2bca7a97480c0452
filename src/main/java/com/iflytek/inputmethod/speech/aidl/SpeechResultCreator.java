package com.iflytek.inputmethod.speech.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class SpeechResultCreator implements Parcelable.Creator<SpeechResult> {
    /**
     * Turns a {@link android.os.Parcel Parcel} into a SpeechResult as
     * read from the parcel.
     * 
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     * @param source container for SpeechResult information
     * @return a speechResult with all the SpeechResult extracted from the
     *         Parcel
     */
    @Override
    public SpeechResult createFromParcel(Parcel source) {
        // Field order is handled by the SpeechResult(Parcel) constructor.
        return new SpeechResult(source);
    }
    @Override
    public SpeechResult[] newArray(int size) {
        // Needed so arrays of SpeechResult can be unparceled.
        return new SpeechResult[size];
    }
}
