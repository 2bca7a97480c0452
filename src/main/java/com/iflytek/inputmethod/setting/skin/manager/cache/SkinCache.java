/*
 * Caches skin metadata in lazily created TreeMaps: local themes and local layouts keyed by
 * resource id or skin name, network skins by key, and recommendation lists by class id.
 * addLocalSkin files each entry by its isInstalled value, while lookups pick the map from a type
 * code, 1 for themes and 16 for layouts. getSkinStatus merges the local entry, the network entry
 * and the current setting into one bit mask. setCurrentFileName evicts the previously named theme
 * entry and its cached file.
 */
package com.iflytek.inputmethod.setting.skin.manager.cache;

import android.content.Context;

import com.iflytek.inputmethod.newui.entity.data.ThemeData;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.skin.flags.SkinFlags;
import com.iflytek.inputmethod.setting.skin.manager.data.BaseSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.NetSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.SettingLayoutData;
import com.iflytek.inputmethod.setting.skin.manager.data.SettingThemeData;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * 皮肤数据
 * 
 * 
 */
public final class SkinCache {
	private Context context;
	private TreeMap themeMap;
	private TreeMap layoutMap;
	private TreeMap netMap;
	private TreeMap recommendMap;
	private String currentFileName;

	public SkinCache(Context context) {
		this.context = context;
	}

	/**
	 * 获取指定皮肤的状态
	 * 
	 * @param skinType
	 *            皮肤类型
	 * @param key
	 *            皮肤标识
	 * @return 皮肤状态
	 */
	public int getSkinStatus(int skinType, String key) {
		LocalSkinData localSkin;
		TreeMap skinMap;
		switch (skinType) {
			case 1 :
				skinMap = themeMap;
				break;
			case 16 :
				skinMap = layoutMap;
				break;
			default :
				skinMap = null;
				break;
		}
		if (skinMap != null) {
			localSkin = (LocalSkinData) skinMap.get(key);
		} else {
			localSkin = null;
		}
		NetSkinData netSkin = null;
		if (netMap != null) {
			netSkin = (NetSkinData) netMap.get(key);
		}

		int skinStatus = 0;
		if (localSkin != null) {
			// Status is matched on the local entry's own key, not the caller's; since getResId
			// falls back to the skin name, the next branch is reached only when both are null.
			key = localSkin.getResId();
			if (key == null) {
				key = localSkin.getSkinName();
			}

			String currentKey;
			// Theme entries compare with the current theme id and layouts with the current layout
			// id; a missing setting falls back to SkinManager's default, and with neither the
			// entry is never active.
			if (localSkin.isInstalled()) {
				currentKey = Settings2.getThemeId();
				if (currentKey == null) {
					ThemeData defSkin = SkinManager.getInstance()
							.getDefaultTheme();
					if (defSkin != null) {
						currentKey = defSkin.getResId();
					}
				}
			} else {
				currentKey = Settings2.getLayoutId();
				if (currentKey == null) {
					ThemeData defSkin = SkinManager.getInstance()
							.getDefaultLayout();
					if (defSkin != null) {
						currentKey = defSkin.getResId();
					}
				}
			}
			boolean active = key.equals(currentKey);
			if (active) {
				skinStatus = skinStatus | 0x4000;
			}
			// Local flags are ORed in; because flags start at -1, an entry whose flags were never
			// set turns on every bit.
			skinStatus = skinStatus | localSkin.getFlags();

			if (netSkin != null) {
				float version = localSkin.getVersion();
				// For example, local version 1.0 with network version 1.5 adds 0x2000; equal
				// versions add nothing, but the network flags are merged either way.
				if (netSkin.getVersion() > version) {
					skinStatus = skinStatus | 0x2000;
				}
				skinStatus = skinStatus | netSkin.getFlags();
			}
		} else if (netSkin != null) {
			skinStatus = skinStatus | netSkin.getFlags();
		}

		return skinStatus;
	}

	/**
	 * 增加本地皮肤
	 * 
	 * @param skinData
	 *            皮肤数据
	 * @return 本地皮肤添加状态
	 */
	public int addLocalSkin(LocalSkinData skinData) {
		// Returns 0 for null, 1 for a new entry or a different skin under the same key, and 4 when
		// isSameSkin finds the skin already cached.
		if (skinData == null) {
			return 0;
		}
		// Remembers the id of a skin carrying bit 0x800, which LocalSkinData.setFlags adds for
		// source 1, so a later setCurrentFileName can evict it.
		if ((skinData.getFlags() & 0x800) == 0x800) {
			currentFileName = skinData.getResId();
		}
		boolean isTheme = skinData.isInstalled();
		TreeMap skinMap;
		if (isTheme) {
			if (themeMap == null) {
				themeMap = new TreeMap();
			}
			skinMap = themeMap;
		} else {
			if (layoutMap == null) {
				layoutMap = new TreeMap();
			}
			skinMap = layoutMap;
		}

		int returnValue = 0;
		String key = skinData.getResId();
		if (key == null) {
			key = skinData.getSkinName();
		}
		LocalSkinData localSkin = (LocalSkinData) skinMap.get(key);
		if (localSkin == null) {
			skinMap.put(key, skinData);
			returnValue = 1;
		} else if (!localSkin.isSameSkin(skinData)) {
			skinMap.put(key, skinData);
			returnValue = 1;
		} else {
			// Only a cached entry with the download flag meeting an incoming one without it
			// triggers the in-place update.
			boolean installedFlag = (((localSkin.getFlags()) & SkinFlags
					.getDownloadFlag()) == SkinFlags.getDownloadFlag());
			boolean installedFlag1 = (((skinData.getFlags()) & SkinFlags
					.getDownloadFlag()) == SkinFlags.getDownloadFlag());
			if (installedFlag && !installedFlag1) {
				// The cached object is mutated rather than replaced; setFlags runs before
				// setSource, so its source bit comes from the cached entry's old source.
				localSkin.setDirPath(skinData.getDirPath());
				localSkin.setFlags(skinData.getFlags());
				localSkin.setExtra(skinData.getExtra());
				localSkin.setSource(skinData.getSource());
				// These casts assume theme-map entries are SettingThemeData and layout-map entries
				// are SettingLayoutData, for both objects; any other subclass throws
				// ClassCastException here.
				if (localSkin.isInstalled()) {
					((SettingThemeData) localSkin)
							.setPreviewPath(((SettingThemeData) skinData)
									.getPreviewPath());
				} else {
					((SettingLayoutData) localSkin)
							.setLayoutName(((SettingLayoutData) skinData)
									.getLayoutName());
					((SettingLayoutData) localSkin)
							.setEnabled(((SettingLayoutData) skinData)
									.isEnabled());
					((SettingLayoutData) localSkin)
							.setFilePath(((SettingLayoutData) skinData)
									.getFilePath());
				}
				returnValue = 4;
			} else {
				returnValue = 4;
			}
		}
		return returnValue;
	}

	/**
	 * 获取推荐皮肤
	 * 
	 * @param classId
	 *            皮肤分类ID
	 * @return 网络皮肤列表 List: NetSkinData
	 */
	public SkinList getRecommendSkin(long classId) {
		return recommendMap == null ? null : (SkinList) recommendMap
				.get(classId);
	}

	/**
	 * 获取本地皮肤
	 * 
	 * @param key
	 *            皮肤标识
	 * @param skinType
	 *            皮肤类型
	 * @return 本地皮肤
	 */
	public LocalSkinData getLocalSkin(String key, int skinType) {
		LocalSkinData localSkin = null;
		TreeMap skinMap;
		switch (skinType) {
			case 1 :
				skinMap = themeMap;
				break;
			case 16 :
				skinMap = layoutMap;
				break;
			default :
				skinMap = null;
				break;
		}
		if (skinMap != null && !skinMap.isEmpty() && key != null) {
			localSkin = (LocalSkinData) skinMap.get(key);
		}
		return localSkin;
	}

	/**
	 * 获取网络皮肤
	 * 
	 * @param key
	 *            皮肤标识
	 * @return 皮肤数据
	 */
	public NetSkinData getNetSkin(String key) {
		return netMap == null ? null : (NetSkinData) netMap.get(key);
	}

	/**
	 * 获取本地皮肤列表
	 * 
	 * @param skinType
	 *            皮肤类型
	 */
	public ArrayList getLocalSkins(int skinType) {
		ArrayList list = null;
		TreeMap skinMap;
		switch (skinType) {
			case 1 :
				skinMap = themeMap;
				break;
			case 16 :
				skinMap = layoutMap;
				break;
			default :
				skinMap = null;
				break;
		}
		if (skinMap != null && !skinMap.isEmpty()) {
			// Entries are sorted by compareRank via SkinEntryComparator, higher flags first; the
			// method returns null, not an empty list, when the map is missing or empty.
			ArrayList skinValues = new ArrayList(skinMap.entrySet());
			Collections.sort(skinValues, new SkinEntryComparator(this));
			if (null != skinValues && !skinValues.isEmpty()) {
				for (int index = 0; index < skinValues.size(); index++) {
					LocalSkinData value = (LocalSkinData) ((Map.Entry) skinValues
							.get(index)).getValue();
					if (value != null) {
						if (list == null) {
							list = new ArrayList();
						}
						list.add(value);
					}
				}
			}
		}
		return list;
	}

	/**
	 * 获取本地皮肤列表
	 */
	public TreeMap getThemeMap() {
		return themeMap;
	}

	/**
	 * 添加推荐皮肤
	 * 
	 * @param classId
	 *            皮肤分类ID
	 * @param value
	 *            网络皮肤列表 List: NetSkinData
	 */
	public void putRecommendSkin(long classId, SkinList value) {
		if (recommendMap == null) {
			recommendMap = new TreeMap();
		}
		if (value != null) {
			// A null list is ignored and the old one kept; a non-null list replaces any earlier
			// one for that class.
			recommendMap.put(classId, value);
		}
	}

	/**
	 * 添加网络皮肤
	 * 
	 * @param key
	 *            皮肤标识
	 * @param value
	 *            网络皮肤数据
	 */
	public void putNetSkin(String key, NetSkinData value) {
		if (netMap == null) {
			netMap = new TreeMap();
		}
		// The first non-null entry stored for a key wins; later puts for that key are ignored.
		NetSkinData netData = (NetSkinData) netMap.get(key);
		if (netData == null) {
			netMap.put(key, value);
		}
	}

	/**
	 * 删除皮肤列表中的本地皮肤
	 * 
	 * @param skinData
	 */
	public boolean removeLocalSkin(BaseSkinData skinData) {
		if (skinData == null) {
			return false;
		}
		String key = skinData.getResId();
		if (key == null) {
			key = skinData.getSkinName();
		}
		// Only the theme map is searched, and removal requires isSameSkin to match.
		if (themeMap != null) {
			LocalSkinData localSkin = (LocalSkinData) themeMap.get(key);
			if (localSkin != null && localSkin.isSameSkin(skinData)) {
				themeMap.remove(key);
				return true;
			}
		}
		return false;
	}

	/**
	 * 删除布局缓存数据
	 */
	public void clearLayoutMap() {
		if (layoutMap != null) {
			// Drops the whole layout map; the next layout added recreates it.
			layoutMap = null;
		}
	}

	/**
	 * 清除缓存name
	 * 
	 * @param currentName
	 */
	public void setCurrentFileName(String currentName) {
		// The previous name's theme entry and its file under IMAGE_CACHE_DIR are removed only if
		// that entry is still cached.
		if (currentFileName != null && themeMap != null
				&& themeMap.get(currentFileName) != null) {
			themeMap.remove(currentFileName);
			FileUtils.deleteFile(new File(ImeEnvironment.IMAGE_CACHE_DIR,
					currentFileName));
		}
		currentFileName = currentName;
	}
}
