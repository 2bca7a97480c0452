package com.iflytek.inputmethod.setting.apprecommend.view;

import android.content.DialogInterface;

/**
 * The listener for cancelling the dialog, which
 * <code>AppRecommendTabView</code> displays.
 * 
 */
final class CancelClickListener implements DialogInterface.OnCancelListener
{

    final AppRecommendTabView tabView;

    /**
     * Initialize the <code>CancelClickListener</code>.
     * 
     * @param view the <code>AppRecommendTabView</code> in which the listener is
     *            initialized.
     */
    CancelClickListener(AppRecommendTabView view)
    {
        tabView = view;
    }

    /**
     * @see DialogInterface.OnCancelListener#onCancel(DialogInterface)
     */
    @Override
    public final void onCancel(DialogInterface dialog)
    {
        tabView.host.close();
    }

}
