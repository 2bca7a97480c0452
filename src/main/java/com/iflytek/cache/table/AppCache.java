/*
 * Stores the recommended-app list in the app_table SQLite table, mapping each RecommendItem to a
 * row through AppData wrappers and the inherited query, insert, update and delete helpers. insert
 * replaces the whole table in one transaction and carries over stored bitmaps for unchanged apps.
 * The update methods find a row by the item's id and rewrite either every mapped column or only
 * the bitmap or showed column. Every public method holds the inherited lock, and because Java
 * monitors are reentrant the list-based updates can call the single-item versions while already
 * holding it.
 */
package com.iflytek.cache.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.iflytek.business.operation.entity.RecommendItem;
import com.iflytek.cache.entity.AppData;
import com.iflytek.cache.entity.CacheData;

import java.util.ArrayList;
import java.util.List;

public class AppCache extends CacheTable {
	
	public AppCache(Object data) {
		super(data);
	}
	
	/**
	 * 初始化表的索引
	 */
	@Override
	protected final String getIndexSql(){
		return null;
	}

	/**
	 * 构建创建表的sql语句
	 */
	@Override
	protected final String createTableSql() {
		// toContentValues never fills the id column, so SQLite's autoincrement assigns it on
		// insert and fromCursor reads it back for the id-based updates.
		StringBuilder table_sql = new StringBuilder();
		table_sql.append("CREATE TABLE IF NOT EXISTS app_table ");
		table_sql.append("( ");
		table_sql.append("id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT, ");
		table_sql.append("title TEXT, ");
		table_sql.append("summary TEXT, ");
		table_sql.append("linkurl TEXT, ");
		table_sql.append("logourl TEXT, ");
		table_sql.append("pkgname TEXT, ");
		table_sql.append("version TEXT, ");
		table_sql.append("showed BOOLEAN, ");
		table_sql.append("posfixed BOOLEAN, ");
		table_sql.append("bitmap BLOB ");
		table_sql.append(")");
		return table_sql.toString();
	}
	
	/**
	 * 插入数据，
	 * 先删除表中数据，再插入
	 * @param datas 待插入数据
	 */
	public void insert(ArrayList<RecommendItem> datas) {
		synchronized (lock) {
			// A null or empty list returns without touching the table, so the old rows stay rather
			// than being cleared.
			if (datas != null && !datas.isEmpty()) {
				database.beginTransaction();
				// The current rows are read before the delete and inside the same transaction, so
				// their bitmaps are still there to reuse below.
				ArrayList<RecommendItem> oldDatas = query();
				// Null selection and arguments delete every row in app_table.
				deleteData((String)null, (String[])null, "app_table");
				for (RecommendItem data : datas) {
					AppData temp_data = new AppData();
					temp_data.setItem(data);
					// 包名和版本相同时沿用旧数据的图片
					if (null != oldDatas && !oldDatas.isEmpty()) {
						String pkgName = data.getPkgName();
						String version = data.getVersion();
						// Reuse needs the package name and version present on both sides and
						// equal. For example, new pkg "a" version "2" takes the bitmap of old
						// "a"/"2" but not old "a"/"1", and the break keeps the first match.
						if (null != pkgName && null != version) {
							for (RecommendItem oldItem : oldDatas) {
								String oldPkgName = oldItem.getPkgName();
								String oldVersion = oldItem.getVersion();
								if (null == oldPkgName || null == oldVersion) {
									continue;
								}
								if (oldPkgName.equals(pkgName) && oldVersion.equals(version)) {
									data.setBitmap(oldItem.getBitmap());
									break;
								}
							}
						}
					}
					insertData(temp_data, "app_table");
				}
				// Success is marked only after the loop, so the delete and all inserts commit
				// together when endTransaction runs.
				database.setTransactionSuccessful();
				database.endTransaction();
			}
		}
	}
	
	/**
	 * 查询所有数据
	 * @return 结果
	 */
	public ArrayList<RecommendItem> query() {
		synchronized (lock) {
			// Stays null when queryData returns null, while a non-null empty result gives an empty
			// list, so callers such as insert check for both.
			ArrayList<RecommendItem> result = null;
			List<AppData> cursors = queryData((String)null, (String[])null, (String)null, "app_table");
			if (cursors != null) {
				result = new ArrayList<RecommendItem>();
				for (AppData cursor : cursors) {
					RecommendItem item = cursor.getItem();
					result.add(item);
				}
			}
			return result;
		}
	}
	
	/**
	 * 更新数据库
	 * @param datas 待更新数据
	 */
	public void update(ArrayList<RecommendItem> datas) {
		synchronized (lock) {
			if (datas != null && !datas.isEmpty()) {
				// The per-item updates share one transaction, and each call below re-enters the
				// same lock.
				database.beginTransaction();
				for (RecommendItem data : datas) {
					update(data);
				}
				database.setTransactionSuccessful();
				database.endTransaction();
			}
		}
	}
	
	/**
	 * 更新数据库
	 * @param data 待更新数据
	 */
	public void update(RecommendItem data) {
		synchronized (lock) {
			// The row is looked up by the item's id, so an item whose id has no stored row is
			// skipped without any write.
			List<AppData> previousDatas = queryData("id=" + data.getId(), (String[])null, (String)null, "app_table");
			if (previousDatas != null && !previousDatas.isEmpty()) {
				AppData previousData = previousDatas.get(0);
				// The fetched AppData takes the new item, so updateData rewrites every column that
				// toContentValues maps, not only the changed ones.
				previousData.setItem(data);
				updateData(previousData, "id=" + data.getId(), (String[])null, "app_table");
			}
		}
	}
	
	/**
	 * 更新数据库，只更新bitmap字段，不会更新showed字段
	 * @param datas 待更新数据
	 */
	public void updateBitmap(ArrayList<RecommendItem> datas) {
		synchronized (lock) {
			if (datas != null && !datas.isEmpty()) {
				database.beginTransaction();
				for (RecommendItem data : datas) {
					updateBitmap(data);
				}
				database.setTransactionSuccessful();
				database.endTransaction();
			}
		}
	}
	
	/**
	 * 更新数据库，只更新bitmap字段，不会更新showed字段
	 * @param data 待更新数据
	 */
	public void updateBitmap(RecommendItem data) {
		synchronized (lock) {
			List<AppData> previousDatas = queryData("id=" + data.getId(), (String[])null, (String)null, "app_table");
			if (previousDatas != null && !previousDatas.isEmpty()) {
				AppData previousData = previousDatas.get(0);
				previousData.setItem(data);
				ContentValues values = null;
				if (previousData != null) {
					values = new ContentValues();
					// Only the bitmap column is written, so showed and the other stored columns
					// keep their values.
					values.put("bitmap", previousData.getItem().getBitmapBytes());
				}
				updateValues("id=" + data.getId(), "app_table", values);
			}
		}
	}
	
	/**
	 * 更新Showed字段，其他字段不会出现更改
	 * @param datas 待更新数据
	 */
	public void updateShowed(ArrayList<RecommendItem> datas) {
		synchronized (lock) {
			if (datas != null && !datas.isEmpty()) {
				database.beginTransaction();
				for (RecommendItem data : datas) {
					updateShowed(data);
				}
				database.setTransactionSuccessful();
				database.endTransaction();
			}
		}
	}
	
	/**
	 * 更新Showed字段，其他字段不会出现更改
	 * @param data 待更新数据
	 */
	public void updateShowed(RecommendItem data) {
		synchronized (lock) {
			List<AppData> previousDatas = queryData("id=" + data.getId(), (String[])null, (String)null, "app_table");
			if (previousDatas != null && !previousDatas.isEmpty()) {
				AppData previousData = previousDatas.get(0);
				previousData.setItem(data);
				ContentValues values = null;
				if (previousData != null) {
					values = new ContentValues();
					// Only showed is written here; the bitmap and the remaining columns keep their
					// stored values.
					values.put("showed", previousData.getItem().isShowed());
				}
				updateValues("id=" + data.getId(), "app_table", values);
			}
		}
	}
	
	/**
	 * 将数据对象转化为ContentValues对象
	 */
	@Override
	protected final ContentValues toContentValues(CacheData data) {
		ContentValues values = null;
		// The cast requires every CacheData given to this table to be an AppData. The id is not
		// put, so inserts get a generated id and updates keep the existing one.
		AppData app_data = (AppData)data;
		if (app_data != null) {
			values = new ContentValues();
			RecommendItem item = app_data.getItem();
			values.put("title", item.getTitle());
			values.put("summary", item.getSummary());
			values.put("linkurl", item.getLinkUrl());
			values.put("logourl", item.getLogoUrl());
			values.put("bitmap", item.getBitmapBytes());
			values.put("showed", item.isShowed());
			values.put("posfixed", item.isPosFixed());
			values.put("pkgname", item.getPkgName());
			values.put("version", item.getVersion());
		}
		return values;
	}

	/**
	 * 将数据从数据库中读出，返回数据类
	 * @param cursor 查询的结果集
	 * @param table 保持接口的统一性，可不做处理
	 * @return 封装好的数据
	 */
	@Override
	protected final CacheData fromCursor(Cursor cursor, String table) {
		AppData data = null;
		if (cursor != null) {
			data = new AppData();
			RecommendItem item = new RecommendItem();
			item.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
			item.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
			item.setSummary(cursor.getString(cursor.getColumnIndexOrThrow("summary")));
			item.setLinkUrl(cursor.getString(cursor.getColumnIndexOrThrow("linkurl")));
			item.setLogoUrl(cursor.getString(cursor.getColumnIndexOrThrow("logourl")));
			item.setBitmaoBytes(cursor.getBlob(cursor.getColumnIndexOrThrow("bitmap")));
			// Booleans written by toContentValues come back as integers, so only 1 becomes true
			// and any other value becomes false.
			item.setShowed(cursor.getInt(cursor.getColumnIndexOrThrow("showed")) == 1);
			item.setPosFixed(cursor.getInt(cursor.getColumnIndexOrThrow("posfixed")) == 1);
			item.setPkgName(cursor.getString(cursor.getColumnIndexOrThrow("pkgname")));
			item.setVersion(cursor.getString(cursor.getColumnIndexOrThrow("version")));
			data.setItem(item);
		}
		return data;
	}
}
