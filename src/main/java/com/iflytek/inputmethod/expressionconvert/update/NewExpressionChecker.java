/*
 * Answers whether any third-party expression pack on external storage has not yet been imported.
 * The constructor builds the convertor list from ConvertorRegistry once. hasNewExpression then
 * compares each loaded package's path with the downloaded names that also have a cache record, and
 * it returns at the first package with no match. ExpressionConvertHandler uses the same comparison
 * for message 0.
 */
package com.iflytek.inputmethod.expressionconvert.update;

import android.content.Context;

import com.iflytek.cache.manager.CacheManager;
import com.iflytek.cache.table.ExpressionCache;
import com.iflytek.inputmethod.expressionconvert.constant.ExpressionPaths;
import com.iflytek.inputmethod.expressionconvert.model.ConvertorConfig;
import com.iflytek.inputmethod.expressionconvert.model.ExpressionItem;
import com.iflytek.inputmethod.expressionconvert.api.PackageSource;
import com.iflytek.inputmethod.expressionconvert.util.ConvertorRegistry;
import com.iflytek.inputmethod.expressionconvert.util.EmoticonFileFilter;
import com.iflytek.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新表情检查器
 * 
 * <p>根据第三方表情包软件的配置，确定需要做表情导入的路径。
 */
public final class NewExpressionChecker {
	
	private List convertors;
	
	private ExpressionCache cache;
	
	private String downloadDir = ExpressionPaths.DOWNLOAD_DIR;
	
	public NewExpressionChecker(Context context) {
		this.cache = (ExpressionCache) CacheManager.getInstance(context).getCacheTable(8);
		
		new ConvertorRegistry();
		this.convertors = ConvertorRegistry.buildConvertors(context);
	}
	
	/**
	 * 是否有新表情包尚未导入讯飞库
	 * <p>遍历各软件的表情包目录，与已下载的表情对比即可判断是否有新表情包
	 * 
	 * @return 是否有新表情包
	 */
	public final boolean hasNewExpression() {
		Map map = null;
		// list gives null for a missing download directory; the map then stays null and every
		// loaded package counts as new.
		String[] downloadArray = new File(downloadDir).list(new EmoticonFileFilter());
		
		// 通过下载目录与表情缓存库的对比，生成一份已下载的表情包列表
		if (downloadArray != null && downloadArray.length > 0) {
			map = new HashMap();
			for (String item : downloadArray) {
				// Even this check deletes downloaded files that have no cache record, so calling
				// it changes the download directory.
				if (cache.queryInfo(item) == null) {
					// 清掉缓存中没有保存的表情
					FileUtils.deleteFile(downloadDir + File.separator + item);
				} else {
					map.put(item, item);
				}
			}
		}
		
		// 从所有安装的表情导入的支持软件中读取表情包列表，每个软件下都对应着其他多个表情包的文件
		for (ConvertorConfig config : (List<ConvertorConfig>) convertors) {
			PackageSource source = config.getParser();
			File[] array = new File(config.getDir()).listFiles(config.getFilter());
			if (array == null || array.length == 0) {
				continue;
			}
			
			// 遍历某一个软件下的表情包列表，与下载目录进行对比，判断是否属于新的表情包
			for (File file : array) {
				ExpressionItem expressionItem = source.loadPackage(file.getAbsolutePath());
				if (expressionItem != null) {
					// Returns at the first new package, so later files and directories are not
					// parsed.
					if(map == null || map.get(expressionItem.getPath()) == null) 
						return true;
				}
			}
		}
		// False also when every source directory is missing or empty, or when no file in them
		// loads as a package.
		return false;
	}
}
