package unnamed;

import android.content.Context;

import com.iflytek.business.operation.entity.AppConfig;

/**
 * The web portal's configuration: its client facts (AppInfo) and its log controller.
 */
public final class AppConfigManager {
	private static AppConfigManager instance;

	private final Context context;
	private AppInfo appInfo;

	private AppConfigManager(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized AppConfigManager getInstance(Context context) {
		if (instance == null) {
			instance = new AppConfigManager(context);
		}
		return instance;
	}

	public synchronized AppInfo getAppInfo() {
		if (appInfo == null) {
			appInfo = new AppInfo(new AppConfig(context, "", true));
		}
		return appInfo;
	}

	public WebAppLogController getLogController() {
		return WebAppLogController.getInstance(context);
	}
}
