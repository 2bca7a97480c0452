/*
 * Holds the fields of an upgrade response: app and package name, title, version code and name,
 * full and patch sizes, change log, download URL, download tip and icon path. Each field has a
 * plain getter and setter with no checks. The static NONE, NORMAL, INCREMENTAL and ERROR ints sit
 * beside upgradeType, whose comment lists 1 for a normal upgrade and 2 for an incremental one,
 * matching NORMAL and INCREMENTAL. Nothing in the class links the field to these constants.
 */
package com.iflytek.inputmethod.plugin.type.upgradeplugin;

public class UpgradeResponseMsg {
	
	/**
	 * These constants are public and not final, so any code can reassign them at run time.
	 */
	public static int NONE = 0;
	public static int NORMAL = 1;
	public static int INCREMENTAL = 2;
	public static int ERROR = 3;
	
	// 应用名称
	private String appName;
	// 更新的标题
	private String title;
	// 更新类型（1-普通升级 2-增量升级）
	private int upgradeType;
	// 版本号码
	private String versionCode;
	// 更新版本名称
	private String versionName;
	// 更新包的包名
	private String packageName;
	// 更新的文件大小
	private long size;
	// 增量更新流量
	private long patchSize;
	private String message;
	// 更新的版本简介
	private String changeLog;
	// 更新下载的链接
	private String downloadUrl;
	// 下载提示文字
	private String downloadToast;
	// 软件的图标下载地址
	private String iconPath;

	public String getAppName() {
		return appName;
	}

	public String getChangeLog() {
		return changeLog;
	}

	public String getDownloadToast() {
		return downloadToast;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getIconPath() {
		return iconPath;
	}

	public String getMessage() {
		return message;
	}

	public String getPackageName() {
		return packageName;
	}

	/**
	 * Returns the patch size as stored; it is 0 until setPatchSize is called.
	 */
	public long getPatchSize() {
		return patchSize;
	}

	/**
	 * Returns the full file size as stored; it is 0 until setSize is called.
	 */
	public long getSize() {
		return size;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Returns the value last set, or 0 if it was never set, which equals the initial NONE.
	 */
	public int getUpgradeType() {
		return upgradeType;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setChangeLog(String changeLog) {
		this.changeLog = changeLog;
	}

	public void setDownloadToast(String downloadToast) {
		this.downloadToast = downloadToast;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setPatchSize(long patchSize) {
		this.patchSize = patchSize;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Any int is accepted; the value is not checked against NORMAL or INCREMENTAL.
	 */
	public void setUpgradeType(int upgradeType) {
		this.upgradeType = upgradeType;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
