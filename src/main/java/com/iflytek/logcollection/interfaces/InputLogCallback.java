package com.iflytek.logcollection.interfaces;

import android.content.Context;
import android.graphics.Rect;

import com.iflytek.business.operation.entity.AppConfig;

/**
 * What the input log reads from the keyboard when it records a session: the editor text and
 * cursor, the keyboard layout and input method, and the handwriting, pinyin and speech settings.
 */
public interface InputLogCallback {
	AppConfig getAppConfig();

	Context getContext();

	int getCursor();

	Rect getHcrArea();

	int getHcrMode();

	int getHcrSensitivity();

	String getSkinLayout();

	int getSmartFuzzy();

	int getSmartLang();

	int getSmartMethod();

	int getSpeechMode();

	int getSpeechVad();

	String getText();

	int getViewLayout();
}
