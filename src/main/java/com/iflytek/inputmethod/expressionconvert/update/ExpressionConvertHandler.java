/*
 * Does the import work for messages it receives and reports progress to the UI handler. Message 0
 * scans every configured source directory and counts packages whose path is missing from the
 * downloaded, cached names, then sends that count as what=5. If the count is non-zero, it rescans
 * and sends each new item as what=0. Message 1 converts one selected item into the download
 * directory: it sends what=7 first, what=6 if storage is not mounted, and otherwise runs
 * ConvertTask on the current thread, with ConvertCallback sending the result.
 */
package com.iflytek.inputmethod.expressionconvert.update;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.iflytek.cache.manager.CacheManager;
import com.iflytek.cache.table.ExpressionCache;
import com.iflytek.inputmethod.expression.ExpressionManager2;
import com.iflytek.inputmethod.expressionconvert.constant.ExpressionPaths;
import com.iflytek.inputmethod.expressionconvert.convert.ConvertTask;
import com.iflytek.inputmethod.expressionconvert.model.ConvertorConfig;
import com.iflytek.inputmethod.expressionconvert.model.ExpressionItem;
import com.iflytek.inputmethod.expressionconvert.api.PackageSource;
import com.iflytek.inputmethod.expressionconvert.util.EmoticonFileFilter;
import com.iflytek.inputmethod.expressionconvert.view.ImportHandler;
import com.iflytek.util.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情导入处理器
 * 
 * <p>解析，转码，保存，安装等多个任务，如若任一阶段出现异常，均通知UI回调
 */
public final class ExpressionConvertHandler implements Handler.Callback {

	Handler uiHandler;

	private ExpressionCache cache;
	
	private String downloadDir = ExpressionPaths.DOWNLOAD_DIR;

	ExpressionManager2 manager;

	List convertors;

	/**
	 * Weak reference, so this handler does not keep the context alive; handleMessage returns false
	 * once it is cleared.
	 */
	private WeakReference contextRef;
	
	/**
	 * Ctor
	 * 
	 * @param context 任意上下文
	 * @param uiHandler UI处理器
	 * @param convertors 转换器
	 */
	public ExpressionConvertHandler(Context context, ImportHandler uiHandler,
			List convertors) {
		this.uiHandler = uiHandler;
		this.convertors = convertors;

		contextRef = new WeakReference(context);
		manager = new ExpressionManager2((Context) contextRef.get());
		
		CacheManager cm = CacheManager.getInstance((Context) contextRef.get());
		// Uses the same cache table id as NewExpressionChecker, so both judge imported packs the
		// same way.
		cache = (ExpressionCache)cm.getCacheTable(8);
	}

	/**
	 * 收集缓存表情
	 * 
	 * @return 缓存下的表情名map
	 */
	private Map collectCachedNames() {
		// list returns null when the download directory is missing or unreadable, and the method
		// then returns null rather than an empty map.
		String[] downloadArray = new File(downloadDir).list(new EmoticonFileFilter());
		
		// 通过下载目录与表情缓存库的对比，生成一份已下载的表情包列表
		Map result = null;
		if (downloadArray != null && downloadArray.length > 0) {
			result = new HashMap();
			for (String item : downloadArray) {
				// A downloaded file with no cache record is deleted and left out, so the map holds
				// only names that are both on disk and cached; e.g. files A and B with only A
				// cached give {A=A}, and B is removed.
				if (cache.queryInfo(item) == null) {
					// 清掉缓存中没有保存的表情
					FileUtils.deleteFile(downloadDir + File.separator + item);
				} else {
					result.put(item, item);
				}
			}
		}
		return result;
	}
	
	@Override
	public final boolean handleMessage(Message msg) {
		if (contextRef.get() == null) {
			return false;
		}
		switch (msg.what) {
		case 0:
			// 从所有安装的表情导入的支持软件中读取表情包列表，每个软件下都对应着其他多个表情包的文件
			Map cachedNames = collectCachedNames();
			// 新表情包数量
			int newCount = 0;
			// This first pass only counts new packages, so the UI learns the total before any item
			// arrives.
			for (ConvertorConfig config : (List<ConvertorConfig>) convertors) {
				PackageSource source = config.getParser();
				File[] array = new File(config.getDir()).listFiles(config.getFilter());

				if (array == null || array.length == 0) {
					continue;
				}
				for (File file : array) {
					ExpressionItem item = source.loadPackage(file.getAbsolutePath());
					if (item != null) {
						// A package is new when its path, its imported name, is absent from the
						// map; a null map makes every loaded package new.
						if (cachedNames == null || cachedNames.get(item.getPath()) == null)  {
							newCount++;
						}
					}
				}
			}
			
			{
				Message result = uiHandler.obtainMessage();
				result.what = 5;
				result.arg1 = newCount;
				uiHandler.sendMessage(result);
				// 有新表情包时，逐个通知UI
				if(newCount != 0) {
					// Names are collected again, which repeats the deletion of uncached files, and
					// every directory is listed and parsed a second time before the items are sent
					// one by one.
					cachedNames = collectCachedNames();

					for (int index= 0;index < convertors.size();index++ ) {
						ConvertorConfig config = (ConvertorConfig) convertors.get(index);
						PackageSource source = config.getParser();
						File[] array = new File(config.getDir()).listFiles(config.getFilter());
						if (array == null || array.length == 0) {
							continue;
						}
						for (File file : array) {
							ExpressionItem item = source.loadPackage(file.getAbsolutePath());
							if (item != null) {
								if ((cachedNames == null || cachedNames.get(item.getPath()) == null))  {
									// The type is copied from the config because the item comes
									// back in message 1, where getType selects the conversion.
									item.setType(config.getType());
									Message message = uiHandler.obtainMessage();
									message.what = 0;
									message.obj = item;
									uiHandler.sendMessage(message);
								}
							}
						}
					}
				}
			}
			break;
		case 1:
			ExpressionItem expressionItem = (ExpressionItem) msg.obj;
			int requestId = msg.arg1;
			// An unselected item is ignored and no UI message is sent.
			if (expressionItem.isSelected()) {
				
				Message result = uiHandler.obtainMessage();
				result.what = 7;
				result.arg1 = requestId;
				uiHandler.sendMessage(result);
				
				// 保存目录不可用时，此流程不会执行
				String sdcardState = Environment.getExternalStorageState();
				// Conversion writes to the download directory on external storage, so an unmounted
				// card ends the request with what=6 right after what=7.
				if (!sdcardState.equals(Environment.MEDIA_MOUNTED)) {
					Message errorResult = uiHandler.obtainMessage();
					errorResult.what = 6;
					errorResult.arg1 = requestId;
					uiHandler.sendMessage(errorResult);
					break;
				}
				// 开始转换
				new ConvertTask(expressionItem.getKey(), downloadDir, 
						downloadDir, expressionItem.getType(),
						new ConvertCallback(this, requestId)).run();
			}
			break;
		}
		// Returns true for every message, including unknown what codes, for as long as the context
		// is alive.
		return true;
	}
}
