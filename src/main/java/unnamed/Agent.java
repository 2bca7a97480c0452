package unnamed;

import android.content.Context;

/**
 * The portal's operation (CPA) logger: facts and operations go to the app's log service through
 * WebAppLogController; an operation log returns its audit id.
 */
public class Agent {
	private final WebAppLogController controller;

	Agent(Context context) {
		controller = WebAppLogController.getInstance(context);
	}

	public void setAppId(String packageName) {
		controller.setBlcPackageName(packageName);
	}

	public void setVersion(String versionName, int versionCode) {
		controller.setBlcVersion(versionName, String.valueOf(versionCode));
	}

	public void setFallbackId(String uid) {
		controller.setBlcUid(uid);
	}

	/** Logs the operation; returns its audit id (null while the log service is not bound). */
	public String logOperation(String operationType, long duration) {
		return controller.appendMobileCpaLog(operationType, System.currentTimeMillis());
	}
}
