package com.iflytek.logcollection.impl;

import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.logcollection.interfaces.InputLogCallback;

import java.util.Map;
import java.util.TreeMap;

/**
 * Usage statistics of one input session (from the editor getting the keyboard until the text is
 * sent or the keyboard goes): how many characters each input type committed, how many
 * candidates of each type were chosen, how often the cursor moved and speech ended with an
 * error, and on which keyboard layout. finishSession counts them into the day statistics
 * (log type 3) under keys like "input_16", "choose_53", "layout_<skin layout id>",
 * "speech_error_<type>".
 */
public final class InputLog {
	private static final int STATISTICS = 3;

	private static InputLogCallback callback;
	private static boolean enabled;
	private static final Map<String, Long> session = new TreeMap<String, Long>();

	private InputLog() {
	}

	public static synchronized void init(InputLogCallback provider) {
		callback = provider;
		session.clear();
	}

	public static synchronized void release() {
		finishSession();
		callback = null;
	}

	public static synchronized void setLogEnable(boolean enable) {
		enabled = enable;
		if (!enable) {
			session.clear();
		}
	}

	/** Text committed by an input type (pinyin, handwriting, speech, ...). */
	public static synchronized void input(String text, int type) {
		if (text != null && text.length() > 0) {
			count("input_" + type, text.length());
		}
	}

	public static synchronized void input(char c, int type) {
		count("input_" + type, 1);
	}

	/** A function key (negative code) or a key code pressed with an input type. */
	public static synchronized void input(int code, int type) {
		count("key_" + type + "_" + code, 1);
	}

	/** A touch on the keyboard (x, y, time, motion action); only touches that start count. */
	public static synchronized void input(int x, int y, long time, int action) {
		if (action == 0) {
			count("touch", 1);
		}
	}

	/** A candidate chosen at index, of a candidate type. */
	public static synchronized void choose(int index, String word, int type) {
		count("choose_" + type, 1);
		if (index == 0) {
			count("choose_first", 1);
		}
	}

	public static synchronized void cursorChange(int position) {
		count("cursor_move", 1);
	}

	/** A new editor got the keyboard: its class (input type) is counted. */
	public static synchronized void editChange(int inputType, int imeOptions) {
		finishSession();
		count("editor_" + (inputType & 0xf), 1);
	}

	public static synchronized void stopSpeechSession(String errorType) {
		if (errorType != null) {
			count("speech_error_" + errorType, 1);
		}
	}

	/** Counts the session into the day statistics and starts a new one. */
	public static synchronized void finishSession() {
		if (session.isEmpty()) {
			return;
		}
		if (callback != null) {
			count("layout_" + callback.getSkinLayout(), 1);
		}
		for (Map.Entry<String, Long> entry : session.entrySet()) {
			IFlyLogger.collect(STATISTICS, entry.getKey(), entry.getValue().longValue());
		}
		session.clear();
	}

	private static void count(String key, long value) {
		if (!enabled) {
			return;
		}
		Long old = session.get(key);
		session.put(key, Long.valueOf(old == null ? value : old.longValue() + value));
	}
}
