/*
 * Dialog button listener for a long-pressed candidate: on the positive button it asks the owner's
 * decode helper to show the stored candidate, using its position and long-press status.
 */
package com.iflytek.inputmethod.process.impl;

import android.content.DialogInterface;

final class CandidateLongPressClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final BaseInputProcessor owner;
    final int position;
    final String candidate;
    final DecodeHelperImpl.CandidateLongPressHandleStatus status;

    /**
     * The arguments are stored unchanged and only read when the positive button is pressed.
     */
    CandidateLongPressClickListener(BaseInputProcessor baseinputprocessor, int i, String s, DecodeHelperImpl.CandidateLongPressHandleStatus decodehelperimpl$candidatelongpresshandlestatus)
    {
        owner = baseinputprocessor;
        position = i;
        candidate = s;
        status = decodehelperimpl$candidatelongpresshandlestatus;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Any other button leaves the candidate at the stored position untouched.
        if(DialogInterface.BUTTON_POSITIVE == i)
        {
            owner.decodeHelper.showLongPressCandidate(position, candidate, status);
        }
    }
}
