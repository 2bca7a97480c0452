package com.iflytek.business.operation.entity;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The switches the server hands out with the run configuration (request type 1): permission
 * codes ("010023" notices, "010024" update checks, ...) that the client may use, numeric
 * configuration values ("110030" days between tips, ...) and whether background requests are
 * allowed at all. Kept in memory for everybody and in the preferences file "blc_config" so that a
 * restart keeps the last answer. Before any answer no permission is granted, every value is 0
 * and background requests are allowed (so that the run configuration can be fetched).
 */
public final class BlcConfig {
	private static final String PREFS = "blc_config";
	private static final String KEY_BACKGROUND = "background";
	private static final String KEY_PERMISSIONS = "permissions";
	private static final String PREFIX_VALUE = "value_";

	private static final Set<String> permissions = new HashSet<String>();
	private static final Map<String, Integer> values = new HashMap<String, Integer>();
	private static boolean background = true;
	private static boolean loaded;

	private BlcConfig() {
	}

	public static synchronized boolean hasPermission(String code) {
		return permissions.contains(code);
	}

	public static synchronized int getConfigValue(String code) {
		Integer value = values.get(code);
		return value == null ? 0 : value.intValue();
	}

	public static synchronized boolean isBlcBackground() {
		return background;
	}

	/**
	 * Reads the stored answer once per process.
	 */
	public static synchronized void load(Context context) {
		if (loaded || context == null) {
			return;
		}
		loaded = true;
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		background = prefs.getBoolean(KEY_BACKGROUND, true);
		permissions.clear();
		values.clear();
		String stored = prefs.getString(KEY_PERMISSIONS, "");
		for (String code : stored.split(",")) {
			if (code.length() > 0) {
				permissions.add(code);
			}
		}
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			if (entry.getKey().startsWith(PREFIX_VALUE) && entry.getValue() instanceof Integer) {
				values.put(entry.getKey().substring(PREFIX_VALUE.length()), (Integer) entry.getValue());
			}
		}
	}

	/**
	 * Replaces the switches with those of a successful run configuration and stores them.
	 */
	public static synchronized void update(Context context, RunConfigInfo info) {
		permissions.clear();
		permissions.addAll(info.getPermissions());
		values.clear();
		values.putAll(info.getConfigValues());
		background = info.isBackground();
		loaded = true;
		if (context == null) {
			return;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.putBoolean(KEY_BACKGROUND, background);
		StringBuilder codes = new StringBuilder();
		for (String code : permissions) {
			if (codes.length() > 0) {
				codes.append(',');
			}
			codes.append(code);
		}
		editor.putString(KEY_PERMISSIONS, codes.toString());
		for (Map.Entry<String, Integer> entry : values.entrySet()) {
			editor.putInt(PREFIX_VALUE + entry.getKey(), entry.getValue().intValue());
		}
		editor.commit();
	}
}
