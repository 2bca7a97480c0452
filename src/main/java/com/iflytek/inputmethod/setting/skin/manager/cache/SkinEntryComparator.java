/*
 * Orders map entries of local skins by comparing their LocalSkinData values with compareRank, so
 * higher flags come first; getLocalSkins sorts theme or layout entries with it.
 */
package com.iflytek.inputmethod.setting.skin.manager.cache;

import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;

import java.util.Comparator;
import java.util.Map;

final class SkinEntryComparator implements Comparator {

	final SkinCache owner;

	SkinEntryComparator(SkinCache skinCache) {
		owner = skinCache;
	}

	@Override
	public final int compare(Object obj1, Object obj2) {
		Map.Entry entry1 = (Map.Entry) obj1;
		Map.Entry entry2 = (Map.Entry) obj2;
		return ((LocalSkinData) entry1.getValue())
				.compareRank((LocalSkinData) entry2.getValue());
	}

}
