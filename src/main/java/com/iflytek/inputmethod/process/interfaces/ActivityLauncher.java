/*
 * Launches activities by Intent or by Class and shows dialogs, each call given the Context to act
 * in.
 */
package com.iflytek.inputmethod.process.interfaces;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

public interface ActivityLauncher {
	void startActivity(Context context, Intent intent);
	void launchActivity(Context context, Class cls);
	void showDialog(Context context, Dialog dialog);

}
