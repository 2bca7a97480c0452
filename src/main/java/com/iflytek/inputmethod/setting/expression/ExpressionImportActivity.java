/*
 * Hosts an ExpressionImportView for the whole time the activity is started. onStart builds or
 * reuses the view and sets it as the content. onStop releases it, sets result 2 and finishes the
 * activity, so leaving the screen always ends it. The back key sets result 1 before the default
 * handling runs.
 */
package com.iflytek.inputmethod.setting.expression;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.iflytek.inputmethod.expressionconvert.view.ExpressionImportView;

public class ExpressionImportActivity extends Activity
{
    private ExpressionImportView converterView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Result 1 is set before super.onKeyDown runs its default back handling.
            setResult(1);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        if (converterView == null)
            converterView = new ExpressionImportView(this);
        // onStop nulls converterView, so a new view is built after every stop.
        setContentView(converterView.createView(this));
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        if (converterView != null)
        {
            converterView.release();
            converterView = null;
        }
        // Every stop ends the activity with result 2, whatever the reason for the stop.
        setResult(2);
        finish();
    }
}
