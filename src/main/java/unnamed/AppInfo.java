package unnamed;

import com.iflytek.business.operation.entity.AppConfig;

/**
 * The client facts a business request carries, read from the app's AppConfig.
 */
public class AppInfo {
	private final AppConfig config;

	public AppInfo(AppConfig config) {
		this.config = config;
	}

	public String getAppId() {
		return config.getAid();
	}

	public String getClientVer() {
		return config.getVersion();
	}

	public Object getApn() {
		return config.getApnType();
	}

	public String getImei() {
		return config.getIMEI();
	}

	public String getImsi() {
		return config.getIMSI();
	}

	public String getUid() {
		return config.getUid();
	}

	public String getOsId() {
		return config.getOSID();
	}

	public String getUa() {
		return config.getUserAgent();
	}

	public String getDf() {
		return config.getDownloadFromId();
	}
}
