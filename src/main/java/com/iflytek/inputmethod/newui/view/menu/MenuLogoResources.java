/*
 * Loads the logo menu's settings and images from the menu skin. loadSkin reads four sections of
 * menu.ini through the MenuSkinLoader into setting lists. It then picks the best resolution for
 * the entry section's title and loads each image key, scaled from that resolution to the screen
 * size. The work is skipped while the menu-ready flag is set; the getters return what was loaded,
 * or null before the first load.
 */
package com.iflytek.inputmethod.newui.view.menu;

import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.entity.newparser.api.ResourceMapLoader;
import com.iflytek.inputmethod.newui.entity.newparser.impl.datasource.SkinDataSource;
import com.iflytek.inputmethod.newui.view.menu.logo.setting.LogoMenuSettingList;
import com.iflytek.inputmethod.newui.view.menu.logo.setting.LogoMenuSettingLoader;
import com.iflytek.inputmethod.newui.view.skin.AbstractSkinManager;
import com.iflytek.inputmethod.newui.view.skin.IniSkin;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.util.DisplayUtils;

import java.util.TreeMap;

public final class MenuLogoResources extends AbstractSkinManager {

	private TreeMap drawables;
	
	/**
	 * Each key here is looked up in the skin and, if a drawable is found, stored in drawables
	 * under the same key.
	 */
	private final String[] imageKeys = { "Image_Logo_Icon" };
	
	private MenuSkinLoader skin;
	
	private ResourceMapLoader parser;

	private LogoMenuSettingList logoEntry;
	
	private LogoMenuSettingList logoSwitch;
	
	private LogoMenuSettingList logoTool;
	
	private LogoMenuSettingList logoOther;
	
	// reads one section of menu.ini
	private LogoMenuSettingList loadLogoSetting(String section) {
		// Returns null when menu.ini is not in the skin cache or the section yields no map; the
		// parser is created once and reused.
		Object logo = null;
		IniSkin file = skin.getSkinFile("menu.ini");
		if (file != null) {
			if (parser == null) {
				parser = new SkinDataSource();
			}
			TreeMap map = parser.loadMap(file, section);
			if (map != null) {
				LogoMenuSettingLoader loader = new LogoMenuSettingLoader();
				logo = loader.loadData(map);
			}
		}
		return (LogoMenuSettingList) logo;
	}
	
	public final Drawable getDrawable(String imageKey) {
		return drawables != null ? (Drawable) drawables.get(imageKey) : null;
	}
	
	public final void loadSkin() {
		int i;
		// Skipped when already loaded. markMenuReady at the end marks the loading as done.
		if (!isMenuReady(false)) {
			logoEntry = loadLogoSetting("MENU_ENTRY");
			logoSwitch = loadLogoSetting("MENU_SWITCH");
			logoTool = loadLogoSetting("MENU_TOOL");
			logoOther = loadLogoSetting("MENU_OTHER");
			// The MENU_ENTRY section must load, because its title is read here without a null
			// check.
			String resolution = logoEntry.getTitle();
			String[] resolutions = MenuManager.getInstance().getBestResolution(resolution);
			float scale = 1.0f;
			// scale images from the skin's resolution to the current screen
			if (resolutions != null && resolutions.length == 2) {
				// The two strings are read as a width and a height; if either is not a number, the
				// scale stays at 1.0.
				try {
					scale = DisplayUtils.getScaleRatio(ImeEnvironment.getInstance().getAbsScreenWidth(), 
							ImeEnvironment.getInstance().getAbsScreenHeight(), 
							Integer.valueOf(resolutions[0]).intValue(), Integer.valueOf(resolutions[1]).intValue());
				} catch (Exception ignored) {
				}
			}
			i = 0;
			while (i < imageKeys.length) {
				String key = imageKeys[i];
				if (drawables == null) {
					drawables = new TreeMap();
				}
				// Without a resolution no drawable is loaded, and keys without a drawable are left
				// out of the map, so getDrawable returns null for them.
				Drawable drawable = resolutions != null
						? MenuManager.getInstance().getMenuDrawable(key, false, resolutions[0], scale) : null;
				if (drawable != null) {
					drawables.put(key, drawable);
				}
				++i;
			}
			markMenuReady(false);
		}
	}
	
	public final LogoMenuSettingList getLogoEntry() {
		return logoEntry;
	}

	public final LogoMenuSettingList getLogoSwitch() {
		return logoSwitch;
	}

	public final LogoMenuSettingList getLogoTool() {
		return logoTool;
	}

	public final LogoMenuSettingList getLogoOther() {
		return logoOther;
	}
	
	public MenuLogoResources(MenuSkinLoader skinLoader) {
		skin = skinLoader;
	}
}
