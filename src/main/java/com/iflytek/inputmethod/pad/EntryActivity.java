/*
 * Routes an incoming launch to a screen chosen by the string extra "extra_ime". Each known value
 * builds an explicit intent, most of them to NewSettingTabActivity with a tab index and a
 * child-tab index, then starts it and closes this activity. An unknown or missing value shows an
 * alert dialog instead. onDismiss closes the activity once that dialog goes away, so the entry
 * screen does not stay behind.
 */
package com.iflytek.inputmethod.pad;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.inputmethod.setting.NewSettingTabActivity;
import com.iflytek.inputmethod.setting.apprecommend.NewAppRecommendActivity;
import com.iflytek.inputmethod.setting.expression.ExpressionActivity;
import com.iflytek.inputmethod.setting.plugin.PluginActivity;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DialogBuilder;

/**
 * 作为Task的根Activity, 根据Intent中的extra中转到指定的Activity; 无法识别时弹出对话框.
 */
public class EntryActivity extends Activity implements DialogInterface.OnDismissListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra gives null when the extra is absent. The comparisons below call equals on
        // the literals, so a null extra falls through to the dialog branch without throwing.
        String extra = getIntent().getStringExtra("extra_ime");
        DebugLog.d("EntryActivity", "extra = " + extra);
        Intent intent = null;
        if ("extra_skin_local".equals(extra)) {
            intent = new Intent(this, NewSettingTabActivity.class);
            // The two skin entries differ only in the child index, 0 here and 1 in the next
            // branch, and they log the same event code.
            intent.putExtra("extra_tab_index", 0);
            intent.putExtra("extra_child_tab_index", 0);
            IFlyLogger.collect(3, "1122", 1L);            
        } else if ("extra_skin_recommend".equals(extra)) {
            intent = new Intent(this, NewSettingTabActivity.class);
            intent.putExtra("extra_tab_index", 0);
            intent.putExtra("extra_child_tab_index", 1);
            IFlyLogger.collect(3, "1122", 1L);
        } else if ("extra_hotword".equals(extra)) {
            intent = new Intent(this, NewSettingTabActivity.class);
            intent.putExtra("extra_tab_index", 1);
            intent.putExtra("extra_child_tab_index", 0);
            IFlyLogger.collect(3, "1123", 1L);
        } else if ("extra_app".equals(extra)) {
        	// This entry depends on a BlcConfig value. When it equals 1, the settings activity
        	// opens at tab 3. Any other value opens NewAppRecommendActivity. The same event is
        	// logged in both cases.
        	if (BlcConfig.getConfigValue("110026") == 1) {
        		intent = new Intent(this, NewSettingTabActivity.class);
        		intent.putExtra("extra_tab_index", 3);
                // Entries that select only a tab pass -1 as the child index, as the setting and
                // account branches also do.
                intent.putExtra("extra_child_tab_index", -1);
        	}else {
        		intent = new Intent(this, NewAppRecommendActivity.class);
        	}
            IFlyLogger.collect(3, "1124", 1L);
        } else if("extra_setting".equals(extra)) {
            intent = new Intent(this, NewSettingTabActivity.class);
            intent.putExtra("extra_tab_index", 4);
            intent.putExtra("extra_child_tab_index", -1);
        } else if ("extra_account".equals(extra)) {
            intent = new Intent(this, NewSettingTabActivity.class);
            intent.putExtra("extra_tab_index", 2);
            intent.putExtra("extra_child_tab_index", -1);
        } else if("extra_plugin".equals(extra)) {
            intent = new Intent(this, PluginActivity.class);
            IFlyLogger.collect(3, "1125", 1L);
        } else if("extra_expression".equals(extra)) {
            intent = new Intent(this, ExpressionActivity.class);
        } else {
            // No intent is built in this branch. The early return below keeps the null intent away
            // from the flag and start steps.
            Dialog dialog = DialogBuilder.createAlertDialog(this, getString(2131361792),
                    getString(2131363093), getString(2131362476), new ShowMessageClickListener(this,
                            this), getString(2131362474), new DismissClickListener(this));
            // With this activity as the dismiss listener, finish runs however the dialog closes,
            // whether by either button or by a cancel.
            dialog.setOnDismissListener(this);
            dialog.show();
            return;
        }
        // NEW_TASK combined with CLEAR_TOP and SINGLE_TOP reuses an existing instance of the
        // target in its task and clears anything above it, rather than stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // Finishing right after the hand-off keeps this activity out of the back stack.
        finish();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }
}
