package com.iflytek.inputmethod.setting.guide;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the welcome guide page the wizard shows when the app is opened: the app's icon and name
 * in the middle of the screen.
 */
public class GuideViewFactory {

    private final Context context;

    public GuideViewFactory(Context context) {
        this.context = context;
    }

    public View createView() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ApplicationInfo info = context.getApplicationInfo();
        ImageView icon = new ImageView(context);
        if (info.icon != 0) {
            icon.setImageResource(info.icon);
        }
        root.addView(icon);
        TextView name = new TextView(context);
        name.setText(info.loadLabel(context.getPackageManager()));
        name.setTextColor(Color.DKGRAY);
        name.setTextSize(20.0f);
        name.setGravity(Gravity.CENTER);
        root.addView(name);
        return root;
    }
}
