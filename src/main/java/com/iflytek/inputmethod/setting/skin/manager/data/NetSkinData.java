/*
 * Carries a network skin's download, preview, sharing, popularity and promotion fields on top of
 * the base data, built from a NetworkSkinItem or read back from a Parcel. Both item constructors
 * mark the skin installed; one takes a caller flag value and a state of 8, the other sets
 * SkinFlags.NO_FLAGS. Parceling appends this class's fields after the base fields, so both sides
 * must keep the base block first.
 */
package com.iflytek.inputmethod.setting.skin.manager.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.business.operation.entity.NetworkSkinItem;
import com.iflytek.inputmethod.setting.skin.flags.SkinFlags;

/**
 * <p>
 * Description:
 * <p>
 * Pay attention to item: 网络皮肤数据
 * 
 * 
 */
public class NetSkinData extends BaseSkinData implements Parcelable {
	/**
	 * Hides BaseSkinData.CREATOR so that unparceling a NetSkinData uses its own creator.
	 */
	public static final Parcelable.Creator CREATOR = new NetSkinDataCreator();
	// 下载地址
	private String downUrl;

	// 预览地址
	private String preUrl;

	// 分享文本
	private String shareText;

	// 分享图片
	private String shareImgUrl;

	// 分享地址
	private String shareUrl;

	// 大小
	private String size;

	// 评分
	private int score;

	// 下载量
	private long downCnt;

	// 更新时间戳
	private long upTime;

	// 网络Id
	private long netId;

	// 图片地址
	private String[] imageUrls;

	// 作者主页地址
	private String authorUrl;

	// app介绍
	protected String appDes;

	// app地址
	protected String appDownloadUrl;

	// app 图片地址
	protected String appImageUrl;

	// 分类
	private String category;

	/**
	 * Constructor
	 */
	public NetSkinData() {
		super();
	}

	/**
	 * 拷贝构造函数
	 * 
	 * @param skinItem
	 *            网络皮肤
	 * @param type
	 *            皮肤标志位
	 */
	public NetSkinData(NetworkSkinItem skinItem, int type) {
		// Base fields come from the item; the state, installed and flag values below override the
		// base defaults.
		super(skinItem);

		// State 8 is fixed here; the other item constructor leaves state at -1.
		setState(8);

		downCnt = skinItem.getDownCnt();
		downUrl = skinItem.getDownUrl();
		imageUrls = skinItem.getImageUrls();
		netId = skinItem.getNetId();
		preUrl = skinItem.getPreUrl();
		score = skinItem.getScore();
		shareText = skinItem.getShareText();
		shareImgUrl = skinItem.getShareImgUrl();
		shareUrl = skinItem.getShareUrl();
		this.size = skinItem.getSize();
		upTime = skinItem.getUpTime();

		setInstalled(true);

		// An item of type 2 adds 0x1000 to the caller's flags, so type 0x10 becomes 0x1010.
		if (skinItem.getType() == 2) {
			type |= 0x1000;
		}
		setFlags(type);
		authorUrl = skinItem.getAuthorUrl();
		appDes = skinItem.getAppDes();
		appDownloadUrl = skinItem.getAppDownloadUrl();
		appImageUrl = skinItem.getAppImageUrl();
	}

	/**
	 * 拷贝构造函数
	 * 
	 * @param skinItem
	 *            网络皮肤
	 */
	public NetSkinData(NetworkSkinItem skinItem) {
		// Same copy as the flagged constructor, but without the state and item-type handling.
		super(skinItem);
		this.downCnt = skinItem.getDownCnt();
		this.downUrl = skinItem.getDownUrl();
		this.imageUrls = skinItem.getImageUrls();
		this.netId = skinItem.getNetId();
		this.preUrl = skinItem.getPreUrl();
		this.score = skinItem.getScore();
		this.shareText = skinItem.getShareText();
		this.shareImgUrl = skinItem.getShareImgUrl();
		this.shareUrl = skinItem.getShareUrl();
		this.size = skinItem.getSize();
		setInstalled(true);
		authorUrl = skinItem.getAuthorUrl();
		upTime = skinItem.getUpTime();
		// Flags come from SkinFlags.NO_FLAGS regardless of the item type, and state keeps its -1
		// default.
		setFlags(SkinFlags.NO_FLAGS);
		appDes = skinItem.getAppDes();
		appDownloadUrl = skinItem.getAppDownloadUrl();
		appImageUrl = skinItem.getAppImageUrl();
	}

	protected NetSkinData(Parcel data) {
		// The base constructor consumes the base block first; the reads that follow mirror
		// writeToParcel after its super call, field for field.
		super(data);
		this.downUrl = data.readString();
		this.preUrl = data.readString();
		this.shareText = data.readString();
		this.shareImgUrl = data.readString();
		this.shareUrl = data.readString();
		this.size = data.readString();
		this.score = data.readInt();
		this.downCnt = data.readLong();
		this.upTime = data.readLong();
		this.netId = data.readLong();
		// createStringArray pairs with writeStringArray and restores a null array as null.
		this.imageUrls = data.createStringArray();
		this.authorUrl = data.readString();
		appDes = data.readString();
		appDownloadUrl = data.readString();
		appImageUrl = data.readString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Parcelable#describeContents()
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * 设定Category
	 * 
	 * @param category
	 *            需要设置的category
	 */
	public final void setCategory(String category) {
		// category is set only through this setter; neither the constructors nor the parcel code
		// fill it.
		this.category = category;
	}

	/**
	 * 获取DownCnt
	 * 
	 * @return
	 */
	public final long getDownCnt() {
		return downCnt;
	}

	/**
	 * 获取DownUrl
	 * 
	 * @return
	 */
	public final String getDownUrl() {
		return downUrl;
	}

	/**
	 * 获取ImageUrls
	 * 
	 * @return
	 */
	public final String[] getImageUrls() {
		// Returns the held array itself, so callers share it with this object.
		return imageUrls;
	}

	/**
	 * 获取NetId
	 * 
	 * @return
	 */
	public final long getNetId() {
		return netId;
	}

	/**
	 * 获取PreUrl
	 * 
	 * @return
	 */
	public final String getPreUrl() {
		return preUrl;
	}

	/**
	 * 获取ShareText
	 * 
	 * @return
	 */
	public final String getShareText() {
		return shareText;
	}

	/**
	 * 获取ShareImgUrl
	 * 
	 * @return
	 */
	public final String getShareImgUrl() {
		return shareImgUrl;
	}

	/**
	 * 获取ShareUrl
	 * 
	 * @return
	 */
	public final String getShareUrl() {
		return shareUrl;
	}

	/**
	 * 获取Size
	 * 
	 * @return
	 */
	public final String getSize() {
		return size;
	}

	/**
	 * 获取AuthorUrl
	 * 
	 * @return
	 */
	public final String getAuthorUrl() {
		return authorUrl;
	}

	/**
	 * 获取AppDownloadUrl
	 * 
	 * @return
	 */
	public final String getAppDownloadUrl() {
		return appDownloadUrl;
	}

	/**
	 * 获取AppImageUrl
	 * 
	 * @return
	 */
	public final String getAppImageUrl() {
		return appImageUrl;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The base block must be written first because the Parcel constructor reads it through
		// super before these fields.
		super.writeToParcel(dest, flags);

		dest.writeString(downUrl);
		dest.writeString(preUrl);
		dest.writeString(shareText);
		dest.writeString(shareImgUrl);
		dest.writeString(shareUrl);
		dest.writeString(size);
		dest.writeInt(score);
		dest.writeLong(downCnt);
		dest.writeLong(upTime);
		dest.writeLong(netId);
		dest.writeStringArray(imageUrls);
		dest.writeString(authorUrl);
		dest.writeString(appDes);
		dest.writeString(appDownloadUrl);
		dest.writeString(appImageUrl);
	}

	/**
	 * 获取AppDes
	 * 
	 * @return
	 */
	public final String getAppDes() {
		return appDes;
	}

	/**
	 * 获取UpTime
	 * 
	 * @return
	 */
	public final long getUpTime() {
		return upTime;
	}

	/**
	 * 获取Category
	 * 
	 * @return
	 */
	public final String getCategory() {
		return category;
	}
}
