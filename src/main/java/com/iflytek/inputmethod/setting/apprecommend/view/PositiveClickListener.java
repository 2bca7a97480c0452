package com.iflytek.inputmethod.setting.apprecommend.view;

import android.content.DialogInterface;

/**
 * Click listener for the dialog that <code>AppRecommendTabView</code> displays.
 */
final class PositiveClickListener implements DialogInterface.OnClickListener
{

    final AppRecommendTabView tabView;

    /**
     * Initialize the <code>PositiveClickListener</code>.
     * 
     * @param view the <code>AppRecommendTabView</code> in which this listener
     *            is initialized.
     */
    PositiveClickListener(AppRecommendTabView view)
    {
        tabView = view;
    }

    /**
     * @see DialogInterface.OnClickListener#onClick(DialogInterface, int)
     */
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        tabView.host.close();
    }

}
