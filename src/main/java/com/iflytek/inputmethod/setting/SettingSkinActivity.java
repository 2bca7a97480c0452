/*
 * Builds the skin settings list from three sources in a fixed order: assets, then the app's files
 * directory, then external storage. Each skin's theme.ini is loaded through ThemeConfig and
 * wrapped in a SkinListItem carrying its location code, and the list goes to a SkinAdapter on the
 * ListView. Later sources skip folder names already listed, so an assets skin wins over an
 * internal one with the same name, and internal wins over external. Assets and internal skins are
 * marked selectable; external ones are not.
 */
package com.iflytek.inputmethod.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;

import com.iflytek.inputmethod.pad.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.SkinAdapter;
import unnamed.SkinListItem;
import unnamed.ThemeConfig;

/**
 * 皮肤设置界面
 */
public class SettingSkinActivity extends Activity {
	/**
	 * 皮肤列表
	 */
	private ListView skinListView;

	/**
	 * 皮肤列表adapter
	 */
	private SkinAdapter skinAdapter;

	/**
	 * 取得序号所对应的存在位置的皮肤列表
	 * 
	 * @param location
	 *            存在位置：1 为 assets，0 为内部存储，其他为外部存储
	 * @return 皮肤列表
	 */
	private String[] listSkins(int location) {
		// Stays null when the source cannot be read or the directory is missing; every caller
		// checks for null.
		String skins[] = null;
		
		if (location == 1) {
			try {
				// An IOException leaves the result null after printing the stack trace, so the
				// assets part of the list is simply empty.
				skins = getAssets().list("skin");
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (location == 0) {
			// 主程序用皮肤存放于应用files目录下的skin中
			File skinDir = new File(getFilesDir().getAbsolutePath() + "/skin");
			if (skinDir.exists()) {
				// File.list can also return null on an I/O error, which callers treat the same as
				// a missing directory.
				skins = skinDir.list();
			}
		} else {
			// 插拔式皮肤包存放于sdcard/iFlyIME/skin中
			File rootDir = Environment.getExternalStorageDirectory();
			File skinDir = new File(rootDir.getAbsoluteFile() + "/iFlyIME"
					+ "/skin");
			if (skinDir.exists()) {
				skins = skinDir.list();
			}
		}
		return skins;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_skin_layout);

		skinListView = (ListView) findViewById(R.id.setting_skin_listview);
		List<SkinListItem> skinList = new ArrayList<SkinListItem>();

		// assets 中的皮肤
		String[] skins = listSkins(1);
		// Assets skins are added without a duplicate check, since they are the first source
		// listed.
		if (skins != null) {
			for (int i = 0; i < skins.length; i++) {
				// 取得皮肤对应的名称和路径
				ThemeConfig theme = ThemeConfig.load(this, "skin/" + skins[i],
						"theme.ini", 1);

				// Fields are read straight from the loaded ThemeConfig, so load must return an
				// object here.
				SkinListItem skinItem = new SkinListItem(theme.themeName,
						theme.themePath, skins[i],
						1, this);
				// 默认预装皮肤可选
				skinItem.setSelectable(true);
				skinList.add(skinItem);
			}
		}

		// 内部存储中的皮肤
		skins = listSkins(0);
		if (skins != null) {
			for (int i = 0; i < skins.length; i++) {
				// Linear search by folder name. For example, an internal "blue" that is already
				// listed from assets leaves j below the size, and the entry is skipped.
				int j = 0;
				while (j < skinList.size()
						&& !skinList.get(j).getSkinName().equals(skins[i])) {
					j++;
				}
				if (j < skinList.size()) {
					// 不再添加同一种皮肤
					continue;
				}

				// 取得皮肤对应的名称和路径
				ThemeConfig theme = ThemeConfig.load(this, "skin/" + skins[i],
						"theme.ini", 0);

				SkinListItem skinItem = new SkinListItem(theme.themeName,
						theme.themePath, skins[i],
						0, this);
				// 内部存储皮肤可选
				skinItem.setSelectable(true);

				skinList.add(skinItem);
			}
		}

		// 外部存储中的皮肤
		skins = listSkins(2);
		if (skins != null) {
			for (int i = 0; i < skins.length; i++) {
				// 排除已经存在的皮肤
				int j = 0;
				// Same name check as for internal skins, so an external skin is dropped if assets
				// or internal storage already has that folder name.
				for (; j < skinList.size(); j++) {
					if (skinList.get(j).getSkinName().equals(skins[i])) {
						break;
					}
				}
				// j reaching the size means no earlier entry had this name.
				if (j >= skinList.size()) {

					// 取得皮肤对应的名称和路径
					ThemeConfig theme = ThemeConfig.load(this, "skin/"
							+ skins[i], "theme.ini", 2);

					SkinListItem skinItem = new SkinListItem(theme.themeName,
							theme.themePath, skins[i],
							2, this);
					// 外部存储皮肤不可选
					skinItem.setSelectable(false);

					skinList.add(skinItem);
				}
			}
		}

		// The adapter receives the combined list in insertion order: assets first, then internal,
		// then external.
		skinAdapter = new SkinAdapter(this, skinList);
		skinListView.setAdapter(skinAdapter);
	}
}
