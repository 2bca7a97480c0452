/*
 * Lists five preference rows and reacts to taps on them: four rows open other screens, and the
 * user-improvement row runs a consent dialog. The row's state is mirrored in the field checked and
 * stored through Settings2 as 1 or 0. onResume loads it, and both the dialog's onDismiss and
 * onPause write it back. Ticking the row needs the dialog's checkbox, while unticking happens at
 * once on tap. OpenWebPageListener closes the dialog through dismissDialog before it opens the
 * improvement page, and that closing also fires onDismiss.
 */
package com.iflytek.inputmethod.setting.about;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.NewFeatureActivity;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.setting.custompreference.items.CheckBoxItem;
import com.iflytek.inputmethod.setting.custompreference.items.PreferenceItem;
import com.iflytek.inputmethod.setting.custompreference.items.PreferenceItemAdapter;
import com.iflytek.inputmethod.setting.custompreference.items.ScreenItem;

import java.util.ArrayList;

/**
 * 关于页面
 * 
 */
public class AboutSettingsActivity extends Activity implements DialogInterface.OnDismissListener,
        AdapterView.OnItemClickListener {
    private ListView listView;
    private PreferenceItem versionItem;
    private PreferenceItem helpItem;
    private CheckBoxItem userImprovementItem;
    private PreferenceItem guideItem;
    private PreferenceItem newFeatureItem;
    /**
     * 用户体验对话框
     */
    Dialog dialog;

    /**
     * Checkbox inside the most recently built dialog; it stays null until the first dialog is
     * built, so onDismiss does nothing before then.
     */
    private CheckBox checkBox;

    /**
     * Last known consent state; onItemClick reads it to choose between opening the dialog and
     * unticking.
     */
    private boolean checked;

    /**
     * Static helper so OpenWebPageListener can close the dialog; when no dialog was ever built,
     * nothing happens.
     */
    static void dismissDialog(AboutSettingsActivity activity) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        listView.setCacheColorHint(0);
        listView.setDividerHeight(2);
        listView.setScrollingCacheEnabled(false);
        listView.setOnItemClickListener(this);
        listView.setDivider(getResources().getDrawable(2130837659));
        listView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT));
        versionItem = new ScreenItem(this, ResourceIds.setting_about_version);
        // Summary is a localized prefix followed by the version string from the app config.
        versionItem.setSummary(getString(ResourceIds.setting_about_version_summary) + ImeEnvironment.getInstance().getAppConfig().getVersion());

        helpItem = new ScreenItem(this, ResourceIds.setting_help, ResourceIds.setting_help_summary);
        userImprovementItem = new CheckBoxItem(this, ResourceIds.user_improve_plan, ResourceIds.user_improve_plan_desc);

        guideItem = new ScreenItem(this, ResourceIds.setting_guide, ResourceIds.setting_guide_summary);
        newFeatureItem = new ScreenItem(this, ResourceIds.setting_new_feature, ResourceIds.setting_new_feature_summary);

        // The order of this list is the order on screen; onItemClick finds rows by identity, not
        // by position, so reordering needs no change there.
        ArrayList<PreferenceItem> list = new ArrayList<PreferenceItem>();
        list.add(versionItem);
        list.add(helpItem);
        list.add(userImprovementItem);
        list.add(guideItem);
        list.add(newFeatureItem);
        PreferenceItemAdapter itemAdapter = new PreferenceItemAdapter(list);
        listView.setAdapter(itemAdapter);
        setContentView(listView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (checkBox != null) {
            checked = checkBox.isChecked();
            userImprovementItem.setChecked(checked);
            if (checked) {
                Settings2.setUserExperienceForPhone(1);
            } else {
                Settings2.setUserExperienceForPhone(0);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Rows are matched by identity against the fields built in onCreate.
        PreferenceItem item = (PreferenceItem) listView.getItemAtPosition(position);
        if (item == userImprovementItem) {
            // Unticked: show the dialog and let onDismiss decide. Ticked: one tap withdraws
            // consent without a dialog, and onPause then stores 0.
            if (!checked) {
                // 清除选中状态，确认的时候再添加checked
                userImprovementItem.setChecked(false);
                AlertDialog.Builder builder = null;
                TextView helpText = null;
                View layout = LayoutInflater.from(this).inflate(R.layout.user_improve_dialog, null);
                builder = new AlertDialog.Builder(this);
                builder.setTitle(2131361967);
                // The button has no listener, so it only closes the dialog, which still reaches
                // onDismiss.
                builder.setPositiveButton(ResourceIds.input_cancel, null);
                builder.setView(layout);
                dialog = builder.create();

                helpText = (TextView) layout.findViewById(R.id.summary);
                SpannableString link = new SpannableString(getString(ResourceIds.user_improve_network_help));
                // The whole help line becomes one clickable, light grey, underlined link that
                // opens the improvement page.
                ClickableSpan networkClickSpan = new ListenerClickableSpan(this, new OpenWebPageListener(this));
                // 设置点击链接
                link.setSpan(networkClickSpan, 0, link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 设置链接颜色
                link.setSpan(new ForegroundColorSpan(Color.LTGRAY), 0, link.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 设置下划线
                link.setSpan(new UnderlineSpan(), 0, link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                helpText.setText(link);
                // Without LinkMovementMethod the TextView would not pass taps on to the
                // ClickableSpan.
                helpText.setMovementMethod(LinkMovementMethod.getInstance());
                // Kept in a field so that onDismiss can read the box after the dialog closes.
                checkBox = (CheckBox) layout.findViewById(R.id.ok);
                dialog.setOnDismissListener(this);
                dialog.show();
            } else {
                checked = false;
                userImprovementItem.setChecked(false);
            }
        } else if (item == versionItem) {
            Intent intent = new Intent(this, AboutActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings forward an instance already in the task and clears
            // the activities above it, rather than stacking a duplicate.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (item == helpItem) {
            Intent intent = new Intent(this, HelpActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (item == guideItem) {
            Intent intent = new Intent(this, GuideActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (item == newFeatureItem) {
            Intent intent = new Intent(this, NewFeatureActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (userImprovementItem != null) {
            Settings2.setUserExperienceForPhone(userImprovementItem.isChecked()?1:0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userImprovementItem != null) {
            checked = Settings2.getUserExperienceForPhone() == 1;
            userImprovementItem.setChecked(checked);
        }
    }

}
