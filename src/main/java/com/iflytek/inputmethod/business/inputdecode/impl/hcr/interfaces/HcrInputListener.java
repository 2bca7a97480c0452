package com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces;

import com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity.HcrResult;

import java.util.ArrayList;

/**
 * Receives handwriting recognition events.
 */
public interface HcrInputListener
{
    void onHcrBegin();

    /** @param last false while a later merged result may still follow */
    void onResult(ArrayList<HcrResult> results, boolean last);

    void onError(int errorCode);
}
