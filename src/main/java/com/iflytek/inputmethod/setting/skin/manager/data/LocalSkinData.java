/*
 * Extends the base skin with file location and source, adds source-dependent bits to every flag
 * value it stores, and defines the ranking and identity rules SkinCache uses to sort and
 * deduplicate local skins.
 */
package com.iflytek.inputmethod.setting.skin.manager.data;

import com.iflytek.inputmethod.newui.entity.data.ThemeData;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfo.LayoutSupport;

/**
 * <p>
 * Description:
 * <p>
 * Pay attention to item: 本地皮肤数据
 * 
 * 
 */
public class LocalSkinData extends BaseSkinData implements Comparable {

	protected String filePath;

	protected String dirPath;

	protected int source;

	public LocalSkinData() {
		super();
	}

	public LocalSkinData(ThemeData theme, String thumbnail, int state,
			int flags) {
		super();

		setAuthor(theme.getAuthor());
		// source is assigned before setFlags below, so the override can add its bit.
		source = theme.getSource();
		setSkinDesc(theme.getSkinDesc());
		setThumbnail(thumbnail);
		setState(state);
		setFlags(flags);
		setResId(theme.getResId());
		setSkinName(theme.getSkinName());
		setVersion(theme.getVersion());

		this.dirPath = theme.getDirPath();
		this.filePath = theme.getFilePath();
	}

	/**
	 * Unlike the four-argument form, this never calls setFlags, so flags stay -1.
	 */
	public LocalSkinData(ThemeData theme, String thumbnail, int state) {
		super();

		setAuthor(theme.getAuthor());
		source = theme.getSource();
		setSkinDesc(theme.getSkinDesc());
		setThumbnail(thumbnail);
		setState(state);
		setResId(theme.getResId());
		setSkinName(theme.getSkinName());
		setVersion(theme.getVersion());

		this.dirPath = theme.getDirPath();
		this.filePath = theme.getFilePath();
	}

	/**
	 * Higher flags rank first; for equal flags, two thumbnails compare as strings, otherwise the
	 * higher state ranks later. Example: flags 0x800 against 0x400 returns -1, so the 0x800 skin
	 * sorts first; with equal flags and a null thumbnail, states 3 and 1 return 1.
	 */
	public final int compareRank(LocalSkinData other) {
		if (getFlags() > other.getFlags()) {
			return -1;
		} else if (getFlags() < other.getFlags()) {
			return 1;
		}
		if (getThumbnail() != null && other.getThumbnail() != null) {
			return getThumbnail().compareTo(other.getThumbnail());
		} else if (getState() > other.getState()) {
			return 1;
		}
		return -1;
	}

	/**
	 * 是否相同名称的背景图
	 * 
	 * @param backgroud
	 * @return
	 */
	public final boolean isSameSkin(BaseSkinData backgroud) {
		if (backgroud == null) {
			return false;
		}
		// Resource ids match case-insensitively, and since getResId falls back to the skin name,
		// names differing only in case also match here.
		if (backgroud.getResId() != null
				&& backgroud.getResId().equalsIgnoreCase(getResId())) {
			return true;
		}
		if (backgroud.getResId() == null && getResId() == null
				&& backgroud.getSkinName() != null
				&& backgroud.getSkinName().equalsIgnoreCase(getSkinName())) {
			return true;
		}
		if (backgroud instanceof SettingThemeData
				&& this instanceof SettingThemeData) {
			LayoutSupport obj1 = ((SettingThemeData) this).getLayoutSupport();
			LayoutSupport obj2 = ((SettingThemeData) backgroud)
					.getLayoutSupport();

			// Two themes whose layout support is NO_REPLACE also count as the same when their
			// names match exactly, case included.
			if ((obj2 == LayoutSupport.NO_REPLACE)
					&& obj1 == LayoutSupport.NO_REPLACE) {
				if (backgroud.getSkinName() != null
						&& backgroud.getSkinName().equals(getSkinName())) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public final void setFlags(int flags) {
		// Source 2 adds 0x400 and source 1 adds 0x800; other sources store the flags unchanged.
		if (source == 2) {
			flags |= 0x400;
		} else if (source == 1) {
			flags |= 0x800;
		}
		super.setFlags(flags);
	}

	public final void setSource(int source) {
		this.source = source;
	}

	@Override
	public int compareTo(Object another) {
		return compareRank((LocalSkinData) another);
	}

	public final void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public final void setDirPath(String dirPath) {
		this.dirPath = dirPath;
	}

	public final String getFilePath() {
		return filePath;
	}

	public final String getDirPath() {
		return dirPath;
	}

	public final int getSource() {
		return source;
	}

}
