package com.iflytek.business.operation.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One recommended app: what the list shows and where its package is downloaded from. The logo
 * bitmap is kept only in memory; its bytes are kept for the cache.
 */
public class RecommendItem implements Serializable {
	private int id;
	private String title;
	private String summary;
	private String linkUrl;
	private String logoUrl;
	private String pkgName;
	private String pkgSize;
	private String version;
	private String downloadCount;
	private float grade;
	private String sortNo;
	private int appRecommendType;
	private boolean posFixed;
	private boolean showed;
	private byte[] bitmapBytes;
	private transient Bitmap bitmap;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public String getPkgSize() {
		return pkgSize;
	}

	public void setPkgSize(String pkgSize) {
		this.pkgSize = pkgSize;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(String downloadCount) {
		this.downloadCount = downloadCount;
	}

	public float getGrade() {
		return grade;
	}

	public void setGrade(float grade) {
		this.grade = grade;
	}

	public String getSortNo() {
		return sortNo;
	}

	public void setSortNo(String sortNo) {
		this.sortNo = sortNo;
	}

	public int getAppRecommendType() {
		return appRecommendType;
	}

	public void setAppRecommendType(int appRecommendType) {
		this.appRecommendType = appRecommendType;
	}

	public boolean isPosFixed() {
		return posFixed;
	}

	public void setPosFixed(boolean posFixed) {
		this.posFixed = posFixed;
	}

	public boolean isShowed() {
		return showed;
	}

	public void setShowed(boolean showed) {
		this.showed = showed;
	}

	public byte[] getBitmapBytes() {
		return bitmapBytes;
	}

	public void setBitmaoBytes(byte[] bitmapBytes) {
		this.bitmapBytes = bitmapBytes;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
