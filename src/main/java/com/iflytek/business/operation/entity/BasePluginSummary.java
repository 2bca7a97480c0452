/*
 * Holds a plugin's summary (id, name, version, author, description, version and SDK limits, state,
 * origin, type, form, and share text, image and link) and carries it between components as a
 * Parcelable. The Parcel constructor and writeToParcel must handle the same fields in the same
 * order. showType is the one field left out, so it comes back as TYPE_NORMAL after a round trip.
 * Plain setters and getters fill the object in between.
 */
package com.iflytek.business.operation.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 插件组件摘要信息.
 * 
 */
public class BasePluginSummary implements Parcelable {

	/**
	 * The Parcelable contract reads this static CREATOR to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<BasePluginSummary> CREATOR = new BasePluginSummaryCreator();
	/**
	 * TYPE_NORMAL is the initial showType; the three values are the distinct ints 0, 1 and 2.
	 */
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_CLASS = 1;
	public static final int TYPE_MORE = 2;

	/**
	 * Leaves every field at its Java default, except showType, which starts as TYPE_NORMAL.
	 */
	public BasePluginSummary() {

	}

	/**
	 * Reads fourteen values in exactly the order writeToParcel writes them. A change to one side
	 * must be mirrored in the other, or every later field is read from the wrong position.
	 */
	public BasePluginSummary(Parcel source) {
		this.id = source.readString();
		this.name = source.readString();
		// version travels as a float, so a value such as 1.5 survives, within float precision.
		this.version = source.readFloat();
		this.author = source.readString();
		this.desc = source.readString();
		this.minAppVersion = source.readInt();
		this.supportSdkLevel = source.readInt();
		this.pluginFrom = source.readInt();
		this.pluginState = source.readInt();
		this.type = source.readInt();
		this.pluginForm = source.readInt();
		this.shareText = source.readString();
		this.shareImageUrl = source.readString();
		this.shareUrl = source.readString();
	}

	public void setShareImageUrl(String url) {
		this.shareImageUrl = url;
	}

	public String getShareImageUrl() {
		return shareImageUrl;
	}

	public void setShareText(String text) {
		this.shareText = text;
	}

	public String getShareText() {
		return shareText;
	}

	public void setShareUrl(String url) {
		this.shareUrl = url;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public int getPluginForm() {
		return pluginForm;
	}

	public void setPluginForm(int t) {
		this.pluginForm = t;
	}

	/**
	 * showType is not written to the Parcel, so an instance rebuilt from one reports TYPE_NORMAL.
	 */
	public int getShowType() {
		return showType;
	}

	public void setShowType(int type) {
		this.showType = type;
	}

	/**
	 * 函数：setPluginState
	 * <p>
	 * 功能：设定插件状态
	 * </p>
	 * 
	 * @param pluginState
	 *            插件状态
	 */
	public void setPluginState(int pluginState) {
		this.pluginState = pluginState;
	}

	/**
	 * 函数：getPluginState
	 * <p>
	 * 功能：获取插件状态
	 * </p>
	 * 
	 * @return 插件状态
	 */
	public int getPluginState() {
		return pluginState;
	}

	public void setPluginFrom(int from) {
		this.pluginFrom = from;
	}

	public int getPluginFrom() {
		return pluginFrom;
	}

	public void setSupportSdkLevel(int level) {
		this.supportSdkLevel = level;
	}

	public int getSupportSdkLevel() {
		return supportSdkLevel;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 函数：getId
	 * <p>
	 * 功能：获取当前插件id号
	 * </p>
	 * 
	 * @return 当前插件id号
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 函数：getVersion
	 * <p>
	 * 功能：获取当前组件版本
	 * </p>
	 * 
	 * @return 当前组件的版本号
	 */
	public float getVersion() {
		return version;
	}

	public void setVersion(float version) {
		this.version = version;
	}

	/**
	 * 函数：getName
	 * <p>
	 * 功能：获取当前组件名称
	 * </p>
	 * 
	 * @return 当前组件名称
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 函数：getAuthor
	 * <p>
	 * 功能：获取本组件的作者
	 * </p>
	 * 
	 * @return 本组件的作者
	 */
	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * 函数：getDesc
	 * <p>
	 * 功能：获取本组件的简短描述
	 * </p>
	 * 
	 * @return 本组件的简短描述
	 */
	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * 函数：getMinAppVersion
	 * <p>
	 * 功能：获取本组件最低支持的主版本号
	 * </p>
	 * 
	 * @return 本组件最低支持的主版本号
	 */
	public int getMinAppVersion() {
		return minAppVersion;
	}

	public void setMinAppVersion(int minAppVersion) {
		this.minAppVersion = minAppVersion;
	}

	// 插件ID
	private String id;
	// 名称
	private String name;
	// 版本
	private float version;
	// 作者
	private String author;
	// 插件描述
	private String desc;
	// 支持最小版本
	private int minAppVersion;
	// 支持的SDK版本
	private int supportSdkLevel;
	// 插件状态
	private int pluginState;
	// 插件来源
	private int pluginFrom;
	// 插件类型
	private int type;
	// 显示类型
	private int showType = TYPE_NORMAL;
	// 插件形态
	private int pluginForm;
	// 分享内容
	private String shareText;
	// 分享图片
	private String shareImageUrl;
	// 分享地址
	private String shareUrl;

	/**
	 * Writes the strings, the float and the ints in the fixed order the Parcel constructor reads
	 * them; writeString accepts null, and flags is not used.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.name);
		dest.writeFloat(this.version);
		dest.writeString(this.author);
		dest.writeString(this.desc);
		dest.writeInt(this.minAppVersion);
		dest.writeInt(this.supportSdkLevel);
		dest.writeInt(this.pluginFrom);
		dest.writeInt(this.pluginState);
		dest.writeInt(this.type);
		dest.writeInt(this.pluginForm);
		dest.writeString(shareText);
		dest.writeString(shareImageUrl);
		dest.writeString(shareUrl);
	}

	/**
	 * Zero means the parcelled data holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

}
