/*
 * Stand-in for an outside plugin: the Calculator of the server stand-in's plugin package
 * (stubs/server/data/files/plugins/plugin_calc.zip, which holds this class compiled as
 * src/plugin_calc.jar; plugin_info.ini names it as CLASSPATH). It is built against the app's plugin
 * interface, as a plugin's author builds it, and is no part of the app's build:
 *   javac --release 17 -cp target/classes:<android-all jar> -d <dir> stubs/plugin/java/com/example/plugin/calc/CalcPlugin.java
 *   jar cf src/plugin_calc.jar -C <dir> com/example
 * then the package is zipped again and signed with the test key (README, the local server).
 * Its settings view evaluates the arithmetic typed into it (+ - * / and brackets) and hands the
 * result to the input method through its commit broadcast.
 */
package com.example.plugin.calc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.inputmethod.plugin.entity.data.PluginResource;
import com.iflytek.inputmethod.plugin.interfaces.CustomPlugin;
import com.iflytek.inputmethod.plugin.interfaces.PluginDisplay;
import com.iflytek.inputmethod.plugin.interfaces.PluginSetup;

public class CalcPlugin implements CustomPlugin, PluginSetup {
    private String text;
    private int pos;

    public String getId() {
        return "plugin_calc";
    }

    public String getName() {
        return "Calculator";
    }

    public int getType() {
        return 0;
    }

    public boolean init(Context context, PluginResource resource) {
        return true;
    }

    public PluginSetup getSetupWindow() {
        return this;
    }

    /** An expression field, "=" and the result; "=" sends the result to the input method. */
    public View initView(final Context context, PluginDisplay display, final Bundle args, int mode) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        final EditText expression = new EditText(context);
        final TextView result = new TextView(context);
        Button equals = new Button(context);
        equals.setText("=");
        equals.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String value = evaluate(expression.getText().toString());
                result.setText(value);
                Intent commit = new Intent("com.iflytek.inputmethod.commit");
                commit.putExtra("inputmethod_content", value);
                if (args != null && args.containsKey("key_editorinfo_filedid")) {
                    commit.putExtra("key_editorinfo_filedid", args.getInt("key_editorinfo_filedid"));
                }
                context.sendBroadcast(commit);
            }
        });
        view.addView(expression);
        view.addView(equals);
        view.addView(result);
        return view;
    }

    public void setWindowStatus(boolean visible) {
    }

    public void exit() {
    }

    /** The value of the expression, without ".0" when whole; "error" when it is not arithmetic. */
    String evaluate(String expression) {
        text = expression.replace(" ", "");
        pos = 0;
        try {
            double value = sum();
            if (pos != text.length() || Double.isInfinite(value) || Double.isNaN(value)) {
                return "error";
            }
            return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
        } catch (RuntimeException e) {
            return "error";
        }
    }

    private double sum() {
        double value = product();
        while (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) {
            value = text.charAt(pos++) == '+' ? value + product() : value - product();
        }
        return value;
    }

    private double product() {
        double value = factor();
        while (pos < text.length() && (text.charAt(pos) == '*' || text.charAt(pos) == '/')) {
            value = text.charAt(pos++) == '*' ? value * factor() : value / factor();
        }
        return value;
    }

    private double factor() {
        if (text.charAt(pos) == '-') {
            pos++;
            return -factor();
        }
        if (text.charAt(pos) == '(') {
            pos++;
            double value = sum();
            if (text.charAt(pos++) != ')') {
                throw new IllegalArgumentException(text);
            }
            return value;
        }
        int start = pos;
        while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
            pos++;
        }
        return Double.parseDouble(text.substring(start, pos));
    }
}
