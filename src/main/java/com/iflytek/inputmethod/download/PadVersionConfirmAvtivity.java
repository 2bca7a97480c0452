/*
 * Shows an update confirmation dialog as soon as the activity is created, filled from the intent's
 * "pad_update_info" and "pad_update_url" extras, and finishes the activity once that dialog is
 * dismissed; the activity itself serves as the dialog's callback and dismiss listener.
 */
package com.iflytek.inputmethod.download;

import android.app.Activity;
import android.os.Bundle;

import unnamed.DialogDismissListener2;
import unnamed.UpdateCallback;
import unnamed.UpdateClickHandler;
import unnamed.UpdateDialog;
import unnamed.UpdateRequest;

public class PadVersionConfirmAvtivity extends Activity implements UpdateCallback,
        DialogDismissListener2 {

    private UpdateDialog updateDialog = null;
    private String updateUrl;

    /**
     * Builds the dialog on first use only; later calls reuse it but register every listener again
     * before showing it.
     */
    protected void showUpdateDialog(int mode, String title, String info, String url) {
        if (updateDialog == null) {
            updateDialog = new UpdateDialog(this, new UpdateRequest());
        }
        updateDialog.setCallback((UpdateCallback) this, -1);
        updateDialog.setDismissListener(this);
        updateDialog.setClickHandler(new UpdateClickHandler(this, this));
        updateDialog.show(mode, title, info, url, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String mUpdateInfo = getIntent().getStringExtra("pad_update_info");
        updateUrl = getIntent().getStringExtra("pad_update_url");

        // Mode 3 with a null title; either extra is null if the intent does not carry it.
        showUpdateDialog(3, null, mUpdateInfo, updateUrl);
    }

    @Override
    public void onAction(int button) {
    }

    @Override
    public void onDismiss() {
        finish();
    }

}
