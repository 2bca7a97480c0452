/*
 * SelectionDirectionHandler variant that reports the selected text. getSelectedText asks the
 * InputConnection for it with no flags, and returns null when there is no host, no connection or
 * no selected text.
 */
package com.iflytek.inputmethod.process.impl;

import android.view.inputmethod.InputConnection;

import com.iflytek.inputmethod.process.interfaces.ImeWindowHost;

public final class SelectedTextHandler extends SelectionDirectionHandler
{
    public SelectedTextHandler(ImeWindowHost paramImeWindowHost)
    {
        super(paramImeWindowHost);
    }


    @Override
    public final String getSelectedText()
    {
        String str = null;
        if ( imeService != null)
        {
            InputConnection localInputConnection =  imeService.getInputConnection();
            if (localInputConnection != null)
            {
                CharSequence localCharSequence = localInputConnection.getSelectedText(0);
                if (localCharSequence != null)
                    str = localCharSequence.toString();
            }
        }
        return str;
    }
}
