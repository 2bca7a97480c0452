/*
 * Background task that installs the expression packages bundled in the app assets. When cache
 * table 8 is empty it first clears the unpacked expression directory. It then lists the asset
 * folder "expression" and hands each entry to ExpressionManager2.installAssetPackage, which parses
 * the entry and writes it to the cache.
 */
package com.iflytek.inputmethod.expression;

import android.content.res.AssetManager;

import com.iflytek.inputmethod.plugin.util.PluginUtils;
import com.iflytek.thread.WorkTask;

import java.io.File;
import java.io.IOException;

/**
 *  Asset下表情的导入
 *
 *
 */
final class AssetExpressionLoader extends WorkTask
{

    /**
     * 解析生成的表情
     */
    final ExpressionManager2 manager;
	
    
    /**
     * @param manager 解析生成的表情
     */
	AssetExpressionLoader(ExpressionManager2 manager)
	{
	    this.manager = manager;
	}
		

	
	/* (non-Javadoc)
	 * @see com.iflytek.thread.WorkTask#execute()
	 */
	@Override
	protected final void execute()
	{
	    // 如果表情缓存库为空,则清理表情目录
		if(manager.isCacheEmpty())
		{
			PluginUtils.clearDirectory(ExpressionPaths.expressionDir);
		}
		AssetManager assetManage = manager.context.getAssets();
		//获取该asset目录下所有表情文件夹列表
		String subAssetPaths[] = null;
        try 
        {
			// list returns bare entry names, so each one is prefixed with the folder name to form
			// an asset path.
			subAssetPaths = assetManage.list("expression");
			if (subAssetPaths != null && subAssetPaths.length > 0) 
			{
				//遍历表情目录
				for (String subPath : subAssetPaths) 
				{
					//装载单个表情
					manager.installAssetPackage("expression" + File.separator + subPath);
				}
			}
        } 
        catch (IOException e)
        {
            
        }
	}

	
	
}
