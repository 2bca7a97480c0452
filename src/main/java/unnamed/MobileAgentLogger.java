/*
 * Passes app details and operation events to an Agent from AgentManager, fetched in the
 * constructor with debug turned on. Each setter does nothing when there is no agent or its input
 * is empty. listenOperation fills in a fallback id from AppInfo before logging.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public final class MobileAgentLogger {

	private Context context;
	private String uid = null;
	private Agent agent;

	public MobileAgentLogger(Context context) {
		this.context = context;
		init();
	}

	private void init() {
		AgentManager.setDebug(true);
		agent = AgentManager.getAgent(context);
	}

	public void setPackageName(String packageName) {
		if (agent == null || TextUtils.isEmpty(packageName)) {
			return;
		}
		agent.setAppId(packageName);
	}

	public void setVersion(String versionName, String versionCode) {
		if (agent == null || TextUtils.isEmpty(versionName) || TextUtils.isEmpty(versionCode)) {
			return;
		}
		try {
			// versionCode must parse as an int; otherwise the exception is logged and no version
			// is set.
			agent.setVersion(versionName, Integer.parseInt(versionCode));
		} catch (Exception e) {
			Logger.e("MobileAgentLogger", "", e);
		}
	}

	public void setUid(String uid) {
		if (agent == null || TextUtils.isEmpty(uid)) {
			return;
		}
		this.uid = uid;
		agent.setFallbackId(uid);
	}

	private void ensureUid() {
		// A uid that is null or shorter than two characters is replaced with the uid from AppInfo.
		if (agent != null && (uid == null || uid.length() < 2)) {
			uid = AppConfigManager.getInstance(context).getAppInfo().getUid();
			agent.setFallbackId(uid);
		}
	}

	/**
	 * Returns the agent's result, or null when operationType is empty or there is no agent.
	 */
	public String listenOperation(String operationType, long duration) {
		String result = null;
		if (operationType == null || operationType.length() == 0) {
			return result;
		}
		ensureUid();

		if (agent != null) {
			Logger.w("MobileAgentLogger", "listenOperation OK " + " cpaCode = " + operationType);
			result = agent.logOperation(operationType, duration);
		}
		return result;
	}

}
