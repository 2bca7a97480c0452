/*
 * Collects device and app identity values for operation requests. The constructor fixes the app
 * and OS ids from the pad flag, reads subscriber and device ids from the telephony service, builds
 * a user agent from Build fields and takes the package version name. getIMEI retries telephony and
 * falls back to the MAC address that getLocalMacAddress caches, while sid, uid and resolution come
 * in later through setters.
 */
package com.iflytek.inputmethod.business.operation.entity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.iflytek.util.system.ApnManager;
import com.iflytek.util.system.ConnectionManager;
import com.iflytek.util.system.NetworkType;

import java.lang.reflect.Field;

public class AppConfig {

	private String aid;

	private String osid;

	private String imsi;

	private String imei;

	private String caller;

	private String sid;

	private String uid;

	private String userAgent;
	private String symResolution;
	private String localMacAddress;
	private String downloadFromId;

	private String version;

	private Context context;

	/**
	 * Throws NullPointerException for a null context; sid and caller start empty while uid and the
	 * resolution stay null until set.
	 */
	public AppConfig(Context context, String downloadFromId,boolean isPad) {
		if(context == null)
			throw new NullPointerException("the context can not be null");
		sid = "";
		if(isPad)
		{
			aid = "600IME";
			osid = "AndroidPad";
		}
		else
		{
			aid = "100IME";
			osid = "Android";
		}
		TelephonyManager tatMag = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		imsi = tatMag.getSubscriberId();
		imei = tatMag.getDeviceId();

		caller = "";
		userAgent = getBuildField("MANUFACTURER") + "|"
				+ getBuildField("MODEL") + "|" + getBuildField("PRODUCT")
				+ "|ANDROID" + Build.VERSION.RELEASE;
		// A model name starting with oms, in any letter case, overrides osid even on a pad.
		if (getBuildField("MODEL").toLowerCase().startsWith("oms")) {
			osid = "oms";
		}
		try {
			version = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = "1.1.1XXX";
		}
		this.downloadFromId = downloadFromId;

		this.context = context;
	}

	/**
	 * Reads a public Build field by reflection; any exception, such as a missing field or a null
	 * value, yields an empty string.
	 */
	private static String getBuildField(String filedName) {
		String value = "";
		try {
			Field field = android.os.Build.class.getField(filedName);
			android.os.Build build = new android.os.Build();
			if (field != null)
				value = field.get(build).toString();
		} catch (Exception e) {
		}
		return value;
	}

	public String getAid() {
		return aid;
	}

	/**
	 * Builds fresh helpers on each call instead of caching the network type.
	 */
	public NetworkType getApnType() {
		ConnectionManager cnnMgr = new ConnectionManager(context);
		if (cnnMgr.getCurrentNetworkType() == ConnectivityManager.TYPE_WIFI) {
			return NetworkType.Wifi;
		}
		ApnManager manager = new ApnManager(context);
		return manager.getAPNType();
	}

	public String getCaller() {
		return caller;
	}

	public String getDownloadFromId() {
		return downloadFromId;
	}

	/**
	 * If the cached IMEI is null or empty, telephony is queried again, which refreshes imsi too;
	 * if it is still empty, the result is mac: plus the MAC address, which may read mac:null.
	 */
	public String getIMEI() {
		if (imei == null || imei.length() <= 0) {
			TelephonyManager tatMag = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = tatMag.getSubscriberId();
			imei = tatMag.getDeviceId();
		}
		if (imei == null || imei.length() <= 0)
			return "mac:" + getLocalMacAddress();
		return imei;
	}

	public String getIMSI() {
		return imsi;
	}

	/**
	 * Stores the MAC from the current Wi-Fi info; a null or empty value is asked for again on the
	 * next call.
	 */
	public String getLocalMacAddress() {
		if (null == localMacAddress || localMacAddress.length() <= 0) {
			WifiManager wifim = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifim.getConnectionInfo();
			if (wifiInfo != null) {
				localMacAddress = wifiInfo.getMacAddress();
			}
		}
		return localMacAddress;
	}

	public String getOSID() {
		return osid;
	}

	public String getSid() {
		return sid;
	}

	public String getSymResolution() {
		return symResolution;
	}

	public String getUid() {
		return uid;

	}

	public String getUserAgent() {
		return userAgent;
	}

	public String getVersion() {
		return version;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setSymResolution(String resolution) {
		this.symResolution = resolution;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
