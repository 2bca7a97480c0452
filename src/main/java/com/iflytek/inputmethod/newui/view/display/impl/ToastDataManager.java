/*
 * Singleton cache of light records from cache table 11, one GetToastData per light type, kept in
 * memory with a database fallback. getToastData reads memory first and copies any row it finds
 * from the table into memory. saveToastData writes to both. updateFromNetData merges server items
 * for one type into these records. checkLightState uses timestamps in Settings2 to decide when a
 * record goes dark or lights up. Light value "1" means lit, "2" means marked to light later and
 * "0" means off.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;

import com.iflytek.business.operation.entity.NetTabLightData;
import com.iflytek.business.operation.entity.NetTabLightDataItem;
import com.iflytek.cache.entity.CacheData;
import com.iflytek.cache.entity.GetToastData;
import com.iflytek.cache.manager.CacheManager;
import com.iflytek.cache.table.GetToastCache;
import com.iflytek.inputmethod.operation.BlcOperationHandler;
import com.iflytek.inputmethod.newui.view.menu.MenuManager;
import com.iflytek.inputmethod.setting.Settings2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * 浮动提醒信息的管理类
 */
public final class ToastDataManager {
	private static ToastDataManager instance;
	
	/**
	 * Replaced with the application context on each getInstance call. The constructor reads it, so
	 * it must be set before the instance is built.
	 */
	private static Context context;
	
	/**
	 * Keyed by light type, with one GetToastData per type. It is null when the table was empty at
	 * construction, until a lookup finds a stored row.
	 */
	private TreeMap lightMap;
	
	//--------------------------构造函数------------------------------

	/**
	 * 从数据库读取提醒数据
	 */
	private ToastDataManager() {
		// Reads every stored row. If the table holds two rows of one type, the later one wins in
		// the map.
		ArrayList<CacheData> datas = ((GetToastCache) CacheManager.getInstance(context).getCacheTable(11))
				.queryData();
		if (datas != null && !datas.isEmpty()) {
			lightMap = new TreeMap();
			for (CacheData data : datas) {
				GetToastData toastData = (GetToastData)data;
				//将数据库数据转存
				lightMap.put(toastData.getLightType(), toastData);
			}
		}
	}
	
	//--------------------------Public方法------------------------------
	
	public static ToastDataManager getInstance(Context aContext) {
		// aContext must be non-null even after the instance exists, because the context is
		// refreshed on each call.
		context = aContext.getApplicationContext();
		if (instance == null) {
			instance = new ToastDataManager();
		}
		return instance;
	}
	
	/**
	 * 根据灯类型查询对应的灯状态数据
	 * @param aLightType 灯类型
	 * @param aContext Context
	 * @return 对应的灯状态数据，没有时为null
	 */
	public GetToastData getToastData(String aLightType, Context aContext) {
		GetToastData toastData = null;
		// A type missing from memory queries the table each time until a row for it is found.
		if (lightMap != null && lightMap.containsKey(aLightType)) {
			toastData = (GetToastData) lightMap.get(aLightType);
		}else {
			ArrayList<CacheData> datas = ((GetToastCache) CacheManager.getInstance(aContext).getCacheTable(11))
					.queryData(aLightType);
			if (datas != null && !datas.isEmpty()) {
				CacheData cacheData = null;
				if (lightMap == null) {
					lightMap = new TreeMap(); 
				}
				Iterator<CacheData> its = datas.iterator();
				while (its.hasNext()) {
					cacheData = its.next();
					toastData = (GetToastData)cacheData;
					// The query result can contain other types; only the first row whose type
					// matches is cached and returned, and none gives null.
					if (!toastData.getLightType().equals(aLightType)) {
						continue;
					}
					if (lightMap != null) {
						lightMap.remove(aLightType);
						lightMap.put(aLightType, toastData);
					}
					return toastData;
				}
				return null;
			}
		}
		return toastData;
	}
	
	/**
	 * 根据服务器请求的数据更新缓存信息
	 * @param aData 服务器返回的灯数据
	 * @param aContext Context
	 */
	public void updateFromNetData(NetTabLightData aData, Context aContext) {
		if (aData != null) {
			GetToastData tabLightData = null;
			// The request timestamp is saved before any items are checked, even when the list is
			// empty.
			Settings2.setLastRequestTimeStamp(aData.getTimeStamp());
			ArrayList<NetTabLightDataItem> lightItems = aData.getNetTabLightItems();
			
			if (lightItems != null && !lightItems.isEmpty()) {
				for (NetTabLightDataItem item : lightItems) {
					
					// Only items of this one coord are processed; all others are skipped.
					if (item.getCoord() == null 
							|| !item.getCoord().equals("0601")) {
						continue;
					}
					tabLightData = getToastData(item.getCoord(), aContext);
	
					if (tabLightData != null) {
						// 时间戳不相等，更新灯
						// 时间戳相等，说明客户端消除了灯，但是未点击过
						// 更新灯信息，点亮灯，更新数据库
						if (item.getTimeStamp() == null 
								|| item.getTimeStamp().equals(tabLightData.getTimeStamp())) {
							continue;
						}
						if (item.getLight() != null
								&& item.getLight().equals("1")) {
							/*处理灯的状态前先判断上一次灯关闭之后是否已过了一个小时，
							 * 如果不到一个小时则不点灯，只标记可点灯*/
							long time = System.currentTimeMillis()
									- Settings2.getIflyCloseTime();
							// Lights only if at least an hour has passed since the light was last
							// closed; otherwise it is stored as "2", which checkLightState lights
							// later.
							if (time >= BlcOperationHandler.ONE_HOUR_MS) {
								Settings2.setKeyNoticeState(2);
								tabLightData.setLight("1");
								Settings2.setIflyLightTime(System.currentTimeMillis());
								Settings2.setIflyCanLight(true);
							} else {
								/*如果间隔不够一小时，为避免再次拉取的时候点亮小灯，
								 * 因此将状态标记为灯第二次才点亮*/
								tabLightData.setLight("2");
								Settings2.setIflyCanLight(false);
							}
						}
						// 时间戳用来和上次拉取作比较，过期时间用来判断点灯后是否已过期
						tabLightData.setExpireTime(item.getExpire());
						tabLightData.setTimeStamp(item.getTimeStamp());
						saveToastData(tabLightData, aContext);
					} else {
						GetToastData newTabLightData = new GetToastData();
						newTabLightData.setLightType(item.getCoord());
						// A new type is stored only when the server lights it; other items create
						// no record.
						if (item.getLight() != null
								&& item.getLight().equals("1")) {
							Settings2.setKeyNoticeState(2);
							Settings2.setIflyCanLight(true);
							newTabLightData.setLight("1");
							Settings2.setIflyLightTime(System.currentTimeMillis());
							newTabLightData.setExpireTime(item.getExpire());
							newTabLightData.setTimeStamp(item.getTimeStamp());
							saveToastData(newTabLightData, aContext);
						}
					}
				}
			}
		}
	}
	
	/**
	 * 保存数据对应的缓存
	 * @param aData GetToastData
	 * @param aContext Context
	 */
	public void saveToastData(GetToastData aData, Context aContext) {
		// The memory copy is updated only if the map exists. The table row is replaced by a delete
		// and then an insert.
		if (lightMap != null) {
			lightMap.remove(aData.getLightType());
			lightMap.put(aData.getLightType(), aData);
		}
		GetToastCache table = (GetToastCache) CacheManager.getInstance(aContext).getCacheTable(11);
		if (aData != null) {
			table.deleteData(aData.getLightType());
			table.insertData(aData);
		}
	}
	
	/**
	 * 检测灯的状态
	 */
	public void checkLightState(Context aContext) {
		GetToastData toastData = getToastData("0601", aContext);
		if (toastData != null) {
			/*判断灯是否可点*/
			if (Settings2.isIflyCanLight()) {
				// Expiry is a count of days: "3" means 3 times ONE_DAY_MS after the last lighting.
				// Integer.parseInt throws NumberFormatException on non-numeric text.
				if (toastData.getExpireTime() != null 
						&& System.currentTimeMillis() - Settings2.getIflyLightTime()//上次点灯的时间
						>= Integer.parseInt(toastData.getExpireTime()) * BlcOperationHandler.ONE_DAY_MS) {
					// An expired light is switched off only when the menu has no slot-1 items;
					// turning it off records the close time.
					if (!MenuManager.getInstance().hasSlot1Items()) {
						Settings2.setKeyNoticeState(1);//不能点灯状态
						Settings2.setIflyCanLight(false);
						Settings2.setIflyCloseTime(System.currentTimeMillis());
					}
				} else {
					Settings2.setKeyNoticeState(2);
					Settings2.setIflyCanLight(true);
				}
			}
			
			/*判断灯是否点亮，及时关灯操作*/
			if (toastData.getLight() != null 
					&& toastData.getLight().equals("1")) {//如果灯是亮的，判断灯是否过期
			
				// A lit record turns "0" once it expires and is saved in either case.
				if (toastData.getExpireTime() != null 
						&& System.currentTimeMillis() - Settings2.getIflyLightTime()//上次点灯的时间
						>= Integer.parseInt(toastData.getExpireTime()) * BlcOperationHandler.ONE_DAY_MS) {//超过有效期未点，则取消，更新数据库
					toastData.setLight("0");
				} else {
					toastData.setLight("1");
				}
				saveToastData(toastData, aContext);
			} else if (toastData.getLight() != null 
					&& toastData.getLight().equals("2")
					&& System.currentTimeMillis() - Settings2.getIflyCloseTime() >= BlcOperationHandler.ONE_HOUR_MS) {
				/*距上次关灯已满一小时，点亮标记为第二次点亮的灯*/
				Settings2.setKeyNoticeState(2);
				Settings2.setIflyCanLight(true);
				toastData.setLight("1");
				Settings2.setIflyLightTime(System.currentTimeMillis());
				saveToastData(toastData, aContext);
			}
		}
		
		/*没有灯数据或距上次关灯已超过6小时时检查菜单提示*/
		if (toastData == null 
				|| System.currentTimeMillis() - Settings2.getIflyCloseTime() >= 
				6L * BlcOperationHandler.ONE_HOUR_MS) {
			MenuManager.getInstance().checkNoticeHighlight();
		}
		
	}
}
