package com.iflytek.business.speech.aitalk.aidl;

import com.iflytek.business.speech.aitalk.interfaces.Slot;

import java.util.ArrayList;
import java.util.List;

/**
 * One sentence recognized by the offline engine: its slots (grammar segments) and its score.
 */
public class AitalkResult {
    public List<Slot> mSlotList = new ArrayList<Slot>();
    public int mConfidence;
}
