/*
 * Gathers the app and device details other code reads: version, package path, app id and OS id,
 * IMEI and IMSI, a user-agent string and network type, plus session, user and URL fields that
 * callers set. The constructor must run first because it stores the application Context in a
 * static field that the lazy lookups, including the static getSignature and getCurTopActivity,
 * depend on. Several values are looked up on first request and then cached: signature, IMEI, MAC
 * address and top activity.
 */
package com.iflytek.business.operation.entity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.iflytek.util.system.ApnAccessorType;
import com.iflytek.util.system.ApnManager;
import com.iflytek.util.system.BaseEnvironment;
import com.iflytek.util.system.ConnectionManager;
import com.iflytek.util.system.SimInfoManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

/**
 * 
 * 
 * app基础信息配置.
 * 
 */
public class AppConfig {
	private static Context appContext;
	private String packagePath;// 包的路径
	private String version;// 产品版本号
	private String caller;
	/**
	 * sid and loginSid start as empty strings rather than null.
	 */
	private String sid = "";
	private String loginSid = "";// 登陆sessionid
	private String aid;// 应用ID
	private String symResolution;// 屏幕分辨率
	private String imei;// IMEI号
	private String imsi;// IMSI号
	private String macAddress;// 本地mac地址

	private SimInfoManager simInfoManager;
	private ApnManager apnManager;
	private ConnectionManager connectionManager;

	private String osId = "Android"; // OS的ID
	private String userAgent; // 手机型号:User-Agent
	private String downloadFromId;
	private boolean personal = false;
	private boolean logined = false;

	private String uid;
	private String userName;
	private String userId;
	private String noticeUrl;

	private String logUrl;
	private String upLogUrl;
	private String blcUrl;
	private BaseEnvironment environment;

	/**
	 * Replacing the manager also refreshes the stored IMSI and IMEI from it.
	 */
	public void setSimInfoManager(SimInfoManager simInfoManager) {
		this.simInfoManager = simInfoManager;
		this.imsi = this.simInfoManager.getIMSINumber();
		this.imei = this.simInfoManager.getIMEINumber();
	}

	/**
	 * Returns the first signing certificate as a character string, cached in a static field. It
	 * stays null if the constructor has not run or the package lookup fails, and a later call then
	 * tries again.
	 */
	public static String getSignature() {
		if (signature == null && appContext != null) {
			try {
				signature = appContext.getPackageManager()
						.getPackageInfo(appContext.getPackageName(),
								PackageManager.GET_SIGNATURES).signatures[0]
						.toCharsString();
			} catch (NameNotFoundException e) {
			}
		}
		return signature;
	}

	private static String signature;

	public void setChannelId(String channelId) {
		this.downloadFromId = channelId;
	}

	/**
	 * Reads a public Build field by name through reflection. A field that does not exist gives an
	 * empty string, and so does a null value, because the resulting exception is caught.
	 */
	private static String readBuildField(String field) {
		try {
			final Field f = Build.class.getField(field);
			final Build target = new Build();
			if (f != null) {
				return f.get(target).toString();
			}
		} catch (final Exception e) {
		}
		return "";
	}

	public void setEnvironment(BaseEnvironment environment) {
		this.environment = environment;
	}

	/**
	 * Returns false when no environment has been set.
	 */
	public boolean isWifiNetworkType() {
		if (environment != null) {
			return environment.isWifiNetworkType(appContext);
		}
		return false;
	}

	public AppConfig(Context context, String channelId, boolean pad) {

		// Stored statically as the application context so the static methods can use it once any
		// instance has been built.
		AppConfig.appContext = context.getApplicationContext();
		this.downloadFromId = channelId;

		// 获取客户端版本号
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = pi.versionName;
		} catch (NameNotFoundException nameEx) {
			// Fallback version text used when the package lookup fails.
			version = "2.3.XXXX";
		}

		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), 0);
			// packagePath stays null if this lookup fails.
			packagePath = appInfo.sourceDir;
		} catch (NameNotFoundException nameEx) {
		}
		// pad chooses the pad app id and the AndroidPad OS id; the oms check below can still
		// override the OS id.
		if (pad) {
			aid = iFlytekIME_Pad;
			osId = "AndroidPad";
		} else {
			aid = iFlytekIME;
			osId = "Android";
		}
		simInfoManager = new SimInfoManager(context);

		imsi = simInfoManager.getIMSINumber();
		imei = simInfoManager.getIMEINumber();
		apnManager = new ApnManager(appContext, simInfoManager);
		connectionManager = new ConnectionManager(appContext);
		caller = "";
		// Joins manufacturer, model and product with bars and appends the release: maker m1, p1,
		// release 4.4 gives maker|m1|p1|ANDROID4.4. setSymResolution appends more later.
		userAgent = readBuildField("MANUFACTURER") + "|"
				+ readBuildField("MODEL") + "|" + readBuildField("PRODUCT")
				+ "|ANDROID" + android.os.Build.VERSION.RELEASE;
		// A model name starting with oms, in any letter case, sets the OS id to oms in both pad
		// and phone mode.
		if (readBuildField("MODEL").toLowerCase(Locale.getDefault())
				.startsWith("oms")) {
			osId = "oms";
		}
	}

	/**
	 * 
	 * 功能：获取APN类型
	 * 
	 * @return APN类型
	 */
	public ApnAccessorType getApnType() {
		// Wi-Fi takes precedence when an environment is set; otherwise the APN manager is reset
		// before its type is read.
		if (environment != null && this.environment.isWifiNetworkType(appContext)) {
			return ApnAccessorType.wifi;
		}
		this.apnManager.reset();
		return this.apnManager.getAPNType();
	}
	
	public String getNetSubName(){
		this.connectionManager.reset();
		return this.connectionManager.getNetSubName();
	}

	public ApnAccessorType getAllApnType(){
		if (environment != null && this.environment.isWifiNetworkType(appContext)) {
			return ApnAccessorType.wifi;
		}
		// Unlike getApnType, this does not reset the APN manager first.
		return this.apnManager.getAllAPNType();
	}
	
	/**
	 * 功能：返回客户端版本号
	 * 
	 * @return 客户端版本号
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * 功能：返回客户端检测到用户当前登录的APP的ID
	 * 
	 * @return 当前APP的ID
	 */
	public String getAid() {
		return aid;
	}

	/**
	 * 功能：返回客户端检测到用户当前的ＳＩＭ卡的IMSI码
	 * 
	 * @return 当前IMSI码
	 */
	public String getIMSI() {
		return imsi;
	}
	
	public String getCaller() {
		return caller;
	}

	/**
	 * 功能：返回客户端检测到用户当前的手机IMEI码
	 * 
	 * @return 当前手机IMEI码，获取不到时返回mac地址
	 */
	public String getIMEI() {
		// An empty IMEI is fetched again from TelephonyManager, which also overwrites imsi; a
		// SecurityException leaves both unchanged. If the IMEI is still empty, the result is mac:
		// followed by the MAC address, which reads mac:null when no MAC is known.
		if (imei == null || imei.length() <= 0) {
			// 设置端末ＩＤ
			final TelephonyManager tm = (TelephonyManager) appContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				imsi = tm.getSubscriberId();
				imei = tm.getDeviceId();
			} catch (final SecurityException e) {

			}
		}
		return imei != null && imei.length() > 0 ? imei : "mac:"
				+ getLocalMacAddress();
	}

	public String getOSID() {
		return osId;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	/**
	 * 功能：获取当前的sid
	 * 
	 * @return 当前的sid
	 */
	public String getSid() {
		return sid;
	}

	public void setLoginSid(String sid) {
		this.loginSid = sid;
	}

	/**
	 * 功能：获取当前登录的loginsid
	 * 
	 * @return 当前的loginsid
	 */
	public String getLoginSid() {
		return loginSid;
	}

	public void setIsPersonal(boolean isPersonal) {
		this.personal = isPersonal;
	}

	/**
	 * 功能：获取此应用是否是个性化应用包
	 * 
	 * @return 是否是个性化应用包
	 */
	public boolean isPersonal() {
		return personal;
	}

	public String getDownloadFromId() {
		return downloadFromId;
	}

	/**
	 * 功能：获取应用包路径
	 * 
	 * @return 应用包路径
	 */
	public String getPackagePath() {
		return packagePath;
	}

	/**
	 * 功能：获取本地手机local mac address
	 * 
	 * @return 本地手机local mac address
	 */
	public String getLocalMacAddress() {
		// Kept after the first non-empty answer; stays null when Wi-Fi reports no connection info.
		if (macAddress == null || macAddress.length() <= 0) {
			// 获取mac地址
			final WifiManager wifiMgr = (WifiManager) appContext
					.getSystemService(Context.WIFI_SERVICE);
			final WifiInfo info = wifiMgr.getConnectionInfo();
			if (info != null) {
				macAddress = info.getMacAddress();
			}
		}
		return macAddress;
	}

	/**
	 * 功能：获取屏幕分辨率
	 * 
	 * @return 屏幕分辨率
	 */
	public String getSymResolution() {
		return symResolution;
	}

	public void setSymResolution(String resolution) {
		symResolution = resolution;
		// Appends to userAgent on every call, so calling it twice adds two resolution segments.
		userAgent += "|" + symResolution;
	}

	public boolean isLogined() {
		return logined;
	}

	public void setLogin(boolean isLogined) {
		this.logined = isLogined;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public void setNoticeUrl(String mNoticeUrl) {
		this.noticeUrl = mNoticeUrl;
	}
	
	public void setBlcUrl(String mBlcUrl) {
		this.blcUrl = mBlcUrl;
	}
	
	public String getBlcUrl() {
		return blcUrl;
	}
	
	public String getNoticeUrl() {
		return noticeUrl;
	}

	public void setLogUrl(String mLogUrl) {
		this.logUrl = mLogUrl;
	}

	public String getLogUrl() {
		// Falls back to blcUrl when no log URL was set.
		return logUrl != null ? logUrl : blcUrl;
	}

	public void setUpLogUrl(String mUpLogUrl) {
		this.upLogUrl = mUpLogUrl;
	}

	public String getUpLogUrl() {
		return upLogUrl;
	}

	public String getTopActivity() {
		// Kept after the first non-null lookup; setTopActivity replaces the kept value.
		if (topActivity == null) {
			topActivity = getCurTopActivity();
		}

		return topActivity;
	}

	public static String getCurTopActivity() {
		if (appContext == null) {
			return null;
		}
		final ActivityManager am = (ActivityManager) appContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks only for the most recent task and takes its top activity's class name. Returns null
		// without a context or when the list is empty.
		final List<RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		if (taskInfo == null || taskInfo.isEmpty()) {
			return null;
		}
		final String className = taskInfo.get(0).topActivity.getClassName();

		return className;
	}

	public void setTopActivity(String topActivity) {
		this.topActivity = topActivity;
	}

	private String topActivity;
	/**
	 * 输入法ID
	 */
	public static final String iFlytekIME = "100IME";
	/**
	 * 输入法 Pad ID
	 */
	public static final String iFlytekIME_Pad = "600IME";
	/**
	 * 短信ID
	 */
	public static final String SMS = "100STM";

	/**
	 * 渠道ID
	 */
	public static final String SDK_CHANNEL = "ime_sdk";

}
