package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The web portal's stored values (home page URL, its request time, the IME version).
 */
public final class PreferenceStore {
	private static final String NAME = "viafly_web";
	private static PreferenceStore instance;

	private final SharedPreferences preferences;

	private PreferenceStore(Context context) {
		preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new PreferenceStore(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
	}

	public static synchronized PreferenceStore getInstance() {
		return instance;
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public String getString(String key) {
		return preferences.getString(key, null);
	}

	public void putLong(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}

	public long getLong(String key) {
		return preferences.getLong(key, 0L);
	}
}
