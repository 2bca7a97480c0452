/*
 * Holds the fields shared by local and network skins and moves them through an Android Parcel.
 * writeToParcel and the protected Parcel constructor must keep the same field order, with flags
 * written last and replayed through the overridable setFlags. Flags and state start at -1 until
 * set, and getResId lazily fills the id from the skin name.
 */
package com.iflytek.inputmethod.setting.skin.manager.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.business.operation.entity.NetworkSkinItem;

/**
 * <p>
 * Description:
 * <p>
 * Pay attention to item: 皮肤基本信息
 * 
 * 
 */
public class BaseSkinData implements Parcelable {
	public static final Parcelable.Creator CREATOR = new BaseSkinDataCreator();

	/**
	 * -1 has every bit set, so unset flags pass any mask test and sort after nonnegative flags in
	 * compareRank.
	 */
	protected int flags = -1;

	protected String resId;

	protected String skinName;

	protected float version;

	protected String skinDesc; // 皮肤描述

	protected String author; // 皮肤作者

	protected long classId; // 皮肤分类

	protected String className; // 皮肤分类名称

	protected boolean installed;

	protected int state = -1;

	protected String thumbnail; // 缩略图路径

	private String extra;

	public BaseSkinData() {
		super();
	}

	/**
	 * Copies only the descriptive fields; flags and state stay at -1 and installed at false for
	 * subclasses to set.
	 */
	public BaseSkinData(NetworkSkinItem skinItem) {
		author = skinItem.getAuthor();
		classId = skinItem.getClassId();
		className = skinItem.getClassName();
		skinDesc = skinItem.getSkinDesc();
		resId = skinItem.getResId();
		skinName = skinItem.getSkinName();
		version = skinItem.getVersion();
	}

	protected BaseSkinData(Parcel skin) {
		super();
		int flags = 0;

		// Reads must follow writeToParcel's order exactly; a change on one side shifts every later
		// field.
		resId = skin.readString();
		skinName = skin.readString();
		version = skin.readFloat();
		skinDesc = skin.readString();
		author = skin.readString();
		classId = skin.readLong();
		className = skin.readString();
		installed = skin.readInt() != 0;
		state = skin.readInt();
		thumbnail = skin.readString();
		extra = skin.readString();
		flags = skin.readInt();
		// Flags go through setFlags rather than the field, so a subclass override runs here,
		// before that subclass's own fields are assigned.
		setFlags(flags);
	}

	/**
	 * 获取AuthorText
	 * 
	 * @return
	 */
	public final String getAuthor() {
		return author;
	}

	/**
	 * 设定Version
	 * 
	 * @param version
	 *            需要设置的version
	 */
	public final void setVersion(float version) {
		this.version = version;
	}

	/**
	 * 设定State
	 * 
	 * @param state
	 *            需要设置的state
	 */
	public final void setState(int state) {
		this.state = state;
	}

	/**
	 * 设定Author
	 * 
	 * @param author
	 *            需要设置的author
	 */
	public final void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * 设定Installed
	 * 
	 * @param installed
	 *            需要设置的installed
	 */
	public final void setInstalled(boolean installed) {
		this.installed = installed;
	}

	/**
	 * 获取ClassId
	 * 
	 * @return
	 */
	public final long getClassId() {
		return classId;
	}

	/**
	 * 设定Flags
	 * 
	 * @param flags
	 *            需要设置的flags
	 */
	public void setFlags(int flags) {
		this.flags = flags;
	}

	/**
	 * 设定SkinDesc
	 * 
	 * @param skinDesc
	 *            需要设置的skinDesc
	 */
	public final void setSkinDesc(String skinDesc) {
		this.skinDesc = skinDesc;
	}

	/**
	 * 获取SkinDesc
	 * 
	 * @return
	 */
	public final String getSkinDesc() {
		return skinDesc;
	}

	/**
	 * 设定ResId
	 * 
	 * @param resId
	 *            需要设置的resId
	 */
	public final void setResId(String resId) {
		this.resId = resId;
	}

	/**
	 * 获取ResId
	 * 
	 * @return
	 */
	public final String getResId() {
		// Writes the skin name into resId when it is null, so after the first call resId keeps
		// that name even if setSkinName changes later, and writeToParcel sends the filled value.
		if (resId == null) {
			resId = skinName;
		}
		return resId;
	}

	/**
	 * 设定SkinName
	 * 
	 * @param skinName
	 *            需要设置的skinName
	 */
	public final void setSkinName(String skinName) {
		this.skinName = skinName;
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
	 * 获取SkinName
	 * 
	 * @return
	 */
	public final String getSkinName() {
		return skinName;
	}

	/**
	 * 设定Thumbnail
	 * 
	 * @param thumbnail
	 *            需要设置的thumbnail
	 */
	public final void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	/**
	 * 获取Version
	 * 
	 * @return
	 */
	public final float getVersion() {
		return version;
	}

	/**
	 * 设定Extra
	 * 
	 * @param extra
	 *            需要设置的extra
	 */
	public final void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * 获取Installed
	 * 
	 * @return
	 */
	public final boolean isInstalled() {
		return installed;
	}

	/**
	 * 获取State
	 * 
	 * @return
	 */
	public final int getState() {
		return state;
	}

	/**
	 * 获取Thumbnail
	 * 
	 * @return
	 */
	public final String getThumbnail() {
		return thumbnail;
	}

	/**
	 * 获取Extra
	 * 
	 * @return
	 */
	public final String getExtra() {
		return extra;
	}

	/**
	 * 获取Flags
	 * 
	 * @return
	 */
	public final int getFlags() {
		return flags;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	public void writeToParcel(Parcel skin, int flags) {
		// Field order here is the wire format read back by the Parcel constructor; the
		// name-derived id is sent only if getResId has already filled it.
		skin.writeString(resId);
		skin.writeString(skinName);
		skin.writeFloat(version);
		skin.writeString(skinDesc);
		skin.writeString(author);
		skin.writeLong(classId);
		skin.writeString(className);
		skin.writeInt(installed ? 1 : 0);
		skin.writeInt(state);
		skin.writeString(thumbnail);
		skin.writeString(extra);
		// Uses this.flags because the parameter of the same name holds the Parcelable write flags.
		skin.writeInt(this.flags);
	}
}
