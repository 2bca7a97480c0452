/*
 * Reads and writes per-key setting rows in the SettingCache that CacheManager returns for table
 * 12, fetching the table on every call and keeping only the context. getSetting returns the row
 * whose key equals the given key exactly, or null when none does or the query is null or empty.
 * saveSetting inserts or updates one row, and saveSettings inserts a batch.
 */
package com.iflytek.inputmethod.sceneguide;

import android.content.Context;

import com.iflytek.cache.entity.CacheData;
import com.iflytek.cache.entity.SettingData;
import com.iflytek.cache.manager.CacheManager;
import com.iflytek.cache.table.SettingCache;

import java.util.ArrayList;
import java.util.Iterator;

public final class SettingStore {

	private Context context;


	public SettingStore(Context context) {

		this.context = context;
	}


	public final SettingData getSetting(String settingKey) {

		SettingCache cache = (SettingCache) CacheManager.getInstance(context).getCacheTable(12); 
		ArrayList<CacheData> values = cache.queryData(settingKey); 
		
		if ((values != null) && (!values.isEmpty())) {
			
			CacheData value; 
			
			for (Iterator iterator = values.iterator(); iterator.hasNext();) {
			    
				value = (CacheData) iterator.next();

				if (((SettingData) value).getSettingKey().equals(settingKey)) {

					return (SettingData) value;
				}
			}
		}

		return null;
	} 

	/**
	 * Pass update true only for a row that getSetting found; false inserts a new row. A null
	 * setting is ignored.
	 */
	public final void saveSetting(SettingData setting, boolean update) {

		SettingCache cache = (SettingCache) CacheManager.getInstance(context).getCacheTable(12);

		if (setting != null) {

			if(update) cache.updateData(setting);
			else cache.insertData(setting);
		}
	}


	public final void saveSettings(ArrayList settings) {

		SettingCache cache = (SettingCache) CacheManager.getInstance(context).getCacheTable(12); 

		if ((settings != null) && (!settings.isEmpty())) {
		    
			cache.insertData(settings);
		}
	} 

}
