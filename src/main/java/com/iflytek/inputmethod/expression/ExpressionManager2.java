/*
 * Installs expression packages from files or from bundled assets, and answers queries about
 * installed packages from the cache tables. An install reads the package into a map of parsed
 * files, builds an ExpressionPackage from info.ini and the layout ini files, renames the unpacked
 * folder to the package resId and rewrites the package's rows in cache table 8. queryExpressions
 * fills expressionList, which getCurrentExpression later reads together with the per-application
 * resId kept in resIdCache and cache table 9. The fileMap field holds the parsed files only while
 * loadExpressionPackage runs, and each installer clears it right after.
 */
package com.iflytek.inputmethod.expression;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.iflytek.cache.entity.CacheData;
import com.iflytek.cache.entity.ExpressionCatagoryData;
import com.iflytek.cache.entity.ExpressionInfoCacheData;
import com.iflytek.cache.manager.CacheManager;
import com.iflytek.cache.table.ExpressionCache;
import com.iflytek.cache.table.ExpressionCatagoryCache;
import com.iflytek.inputmethod.expression.cache.ExpressionGroup;
import com.iflytek.inputmethod.expression.cache.ExpressionInfo;
import com.iflytek.inputmethod.expression.cache.ExpressionPackage;
import com.iflytek.inputmethod.expression.cache.ExpressionSubInfo;
import com.iflytek.inputmethod.expression.parser.ExpressionGroupParser;
import com.iflytek.inputmethod.expression.parser.ExpressionInfoParser;
import com.iflytek.inputmethod.newui.entity.data.ExpressionItem;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.interfaces.ImeWindowHost;
import com.iflytek.inputmethod.setting.expression.ExpressionOrderStore;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.ExpressionUtil;
import com.iflytek.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 *       表情管理：安装表情包，并从缓存库查询已安装的表情
 */
public final class ExpressionManager2
{

    /**
     * 所有主资源的rootpath
     */
    private String expressionDir;

    /**
     * context
     */
    Context context;


    /**
     * 表情文件映射表
     */
    private Map fileMap;

    /**
     * 当前表情id
     */
    private static String currentExpressionId;

    /**
     * 表情解析器
     */
    private IniParser iniParser = null;
    
    /**
     * 横屏表情
     */
    private ExpressionGroup landscapeExpression = null;
    
    /**
     * 竖屏表情
     */
    private ExpressionGroup portraitExpression = null;
    
    /**
     * 文件读取器
     */
    private ExpressionLoader dirProvider;

    /**
     * 表情列表
     */
    private ArrayList expressionList;


    
    /**
     * 表情输入时使用imeinterface
     */
    private ImeWindowHost imeInterface;
    
    /**
     * 
     * 功能描述 构造函数
     * 
     * @param context
     *            参数 return 返回类型
     * @exception
     */
    public ExpressionManager2(Context context)
    {
        this.context = context;
        dirProvider = new ExpressionLoader();
        iniParser = new IniSectionProvider();
        // Only this constructor creates resIdCache. With the other constructor it stays null until
        // putCategoryResId creates it; getCategoryResId and clearResCache both check for null.
        resIdCache = new HashMap();
    }
    

    /**
     * 
     * 功能描述 构造函数
     * 
     * @param context
     *            上下文
     * @param iHost
     *            要输入的窗口
     * @exception
     */
    public ExpressionManager2(Context context, ImeWindowHost iHost)
    {
        this.context = context;
        dirProvider = new ExpressionLoader();
        iniParser = new IniSectionProvider();
        // imeInterface is set only here. getCurrentExpression passes it to
        // ExpressionUtil.getPackageName to get the key it looks up with getCategoryResId.
        imeInterface = iHost;
    }

    /**
     * 
     * @Title: buildExpressions @Description: 构造ExpressionGroup
     * @param paramIni
     *            布局配置
     * @param isLandscape
     *            是否横屏
     * @param res
     *            资源目录
     * @param ico
     *            图标目录
     * @param baseDir
     *            基本表情目录
     * @return 表情组,没有表情配置时返回null
     */
    private ExpressionGroup buildExpressions(IniFile paramIni,boolean isLandscape, String res, String ico, String baseDir)
    {
        ExpressionGroup group = null;
        // The result is null when the ini is null, not yet loaded, or has no EXPRESSION section.
        // Callers still add such null groups to the package, and saveToCache skips them.
        TreeMap tree = iniParser.getSection(paramIni, "EXPRESSION");
      if (tree != null){
                // The parser gets the fileMap field, so this must run while loadExpressionPackage
                // has it set. res is the path prefix inside the file map, and ico is the prefix
                // under the renamed resId folder.
                ExpressionGroupParser groupParser = new ExpressionGroupParser(paramIni,
                        res,
                        ico,
                        fileMap,
                        baseDir//基本表情目录
                        );
                group = groupParser.parseGroup(tree,isLandscape);
            }
        return group;
    }


    
    /**
     * 重新分析加载表情包 装载已经解压缩安装成功的表情文件（支持组合表情）
     * 
     * @param fileMap
     *            表情文件映射表
     * @return 表情包,info信息解析失败时返回null
     */
    private ExpressionPackage loadExpressionPackage(
            Map fileMap
            )
    {

        // Returns null when there is no file map, no INFO section, unparsable info, or a resId
        // that would leave the expression directory. An incompatible package comes back with only
        // its info set and no groups.
        if (fileMap == null)
        {
            return null;
        }

        // 读取表情存放的根目录
        this.expressionDir = dirProvider.getRootDir();

        // 表情主逻辑结构
        ExpressionPackage expressionPackage = new ExpressionPackage();

        // Stored in the field so buildExpressions can hand it to the group parser; doInstall and
        // installAssetPackage clear and drop it afterwards.
        this.fileMap = fileMap;
        // 分析安装包里的info信息
        String isHapCoding = null;
        // File map keys start with the root path, so the root must end with a separator: a root of
        // pkg gives the key pkg/info.ini.
        if (expressionDir != null && !expressionDir.endsWith(File.separator))
        {
            expressionDir = expressionDir + File.separator;
        }
        IniFile paramIni = (IniFile) fileMap.get(expressionDir + "info.ini"); // 读取info.ini文件
        IniFile iniSection = paramIni;
        // isHapCoding is the same root prefix. It is later joined with a sub folder name to form
        // the resource prefix inside the file map.
        isHapCoding = expressionDir;
        ImeEnvironment.getInstance().isScreenLandscape();
        TreeMap info = iniParser.getSection(iniSection, "INFO");

        // 生成ExpressionInfo对象
        ExpressionInfo expressionInfo = null;
        if (info != null)
        {
            ExpressionInfoParser eParser = new ExpressionInfoParser(iniSection, isHapCoding);
            expressionInfo = (ExpressionInfo) eParser.parseMaps(info, null);
            if (expressionInfo != null)
            {
                // Incompatible packages stop here, before any folder is renamed. saveToCache then
                // writes their info but no expression rows.
                if (!expressionInfo.isCompatible())
                {
                    expressionPackage.setInfo(expressionInfo);
                    return expressionPackage;
                }
                // The unpacked folder is named after the file map root under the expression
                // directory; below, it is renamed to the resId.
                File pkgFile = new File(ExpressionPaths.expressionDir + File.separator + expressionDir);
                String sourceResId = expressionInfo.getResId();
                // The resId becomes a directory name under the expression directory. A resId such
                // as ../x, or one that resolves to the directory itself, rejects the whole
                // package.
                if (!isInsideDir(ExpressionPaths.expressionDir, sourceResId))
                {
                    return null;
                }
                String resId = sourceResId + File.separator;
                File resFile = new File(ExpressionPaths.expressionDir + File.separator + resId);
                // 如果目标资源文件夹已存在，将其删除
                if (resFile.exists()) {
                    FileUtils.deleteFile(resFile);
                }
                // 替换资源文件夹名称
                pkgFile.renameTo(new File(ExpressionPaths.expressionDir + File.separator + resId));
                // 资源文件路径变化了，修改表情预览图的目录。
                String strs[] = expressionInfo.getPreview().split("/");
                // Only the last path segment of the preview is kept. A preview of img/pre.png
                // becomes expression dir/resId/pre.png, which matches the renamed folder.
                String preview = strs[strs.length - 1];
                expressionInfo.setPreview(ExpressionPaths.expressionDir + File.separator + sourceResId + File.separator + preview);
                expressionPackage.setInfo(expressionInfo);
                // 基本表情目录
                String baseId = expressionInfo.getBaseDir();
                // 生成基本表情组
                IniFile newPara;
                ExpressionGroup baseGroup = null;
                // With a base folder, its layout ini gives the portrait group, and that same ini
                // merged with its layout_land ini gives the landscape group. Both configs also
                // serve as base layers for every other sub folder.
                if (expressionInfo.getBaseDir() != null){
                    landscapeExpression = null;
                    portraitExpression = null;
                    paramIni = (IniFile) fileMap.get(expressionDir + expressionInfo.getBaseDir()
                            + File.separator + "layout" + File.separator + "expression.ini");
                    baseGroup = buildExpressions(paramIni,
                            false,
                            isHapCoding + expressionInfo.getBaseDir(),
                            sourceResId + File.separator + expressionInfo.getBaseDir(),
                            baseId
                            );
                    portraitExpression = baseGroup;
                    newPara = (IniFile) fileMap.get(expressionDir + expressionInfo.getBaseDir()
                            + File.separator + "layout_land" + File.separator + "expression.ini");

                    // A copy is merged so that paramIni keeps the plain portrait settings for the
                    // sub folders. mergeFrom lets newPara's keys override. Without a portrait ini,
                    // the landscape ini is used alone.
                    if (paramIni == null) {
                    	iniSection = newPara;
                    } else {
                    	iniSection = new IniFile(paramIni);
                    	iniSection.mergeFrom(newPara);
                    }
                    baseGroup = buildExpressions(iniSection,
                            true,
                            isHapCoding + expressionInfo.getBaseDir(),
                            sourceResId + File.separator + expressionInfo.getBaseDir(),
                            baseId
                            );
                    landscapeExpression = baseGroup;
                } else {
                    // 没有基本表情时，组合表情不合并基本表情的配置
                    paramIni = null;
                    // Without a base folder both base layers stay null, so each sub folder's own
                    // layout and layout_land files stand alone.
                    iniSection = null;
                }
                
                // Each sub info adds one portrait entry to groups and one landscape entry to
                // extras, in sub info order. Index i of both lists therefore lines up with index i
                // of subInfos in saveToCache.
                Iterator xiterator = expressionInfo.getSubInfos().iterator();

                // 生成组合表情组
                ExpressionSubInfo subInfo;
                while (xiterator.hasNext())
                {
                    subInfo = (ExpressionSubInfo) xiterator.next();
                    // A sub folder equal to the base folder reuses the base groups instead of
                    // being parsed again.
                    if (!subInfo.getDir().equals(expressionInfo.getBaseDir()))
                    {
                        newPara = (IniFile) fileMap.get(expressionDir + subInfo.getDir()
                                + File.separator + "layout" + File.separator + "expression.ini");

                        // Portrait layering is a copy of the base portrait ini with the sub
                        // folder's layout ini merged over it. The copy keeps paramIni unchanged
                        // for the next sub folder.
                        IniFile preIni = newPara;
                        if (paramIni != null)
                        {
                            preIni = new IniFile(paramIni);
                            preIni.mergeFrom(newPara);
                        }
                        ExpressionGroup portraitSEG = buildExpressions(preIni,false,
                                isHapCoding + subInfo.getDir(), sourceResId
                                        + File.separator + subInfo.getDir(),
                                        baseId);
                        expressionPackage.getGroups().add(portraitSEG);
                        newPara = (IniFile) fileMap.get(expressionDir + subInfo.getDir()
                                + File.separator + "layout_land" + File.separator + "expression.ini");

                        // Landscape layering runs, lowest to highest: base landscape ini, base
                        // portrait ini, sub layout ini, sub layout_land ini. Each later layer
                        // overwrites the keys it shares with earlier ones.
                        IniFile landSetToP = newPara;
                        if (preIni != null)
                        {
                            landSetToP = new IniFile(preIni);
                            landSetToP.mergeFrom(newPara);
                        }
                        
                        IniFile pSetToP = landSetToP;
                        if (iniSection != null)
                        {
                            pSetToP = new IniFile(iniSection);
                            pSetToP.mergeFrom(landSetToP);

                        }
                        
                        // 横屏表情
                        ExpressionGroup landscapeSEG = buildExpressions(pSetToP,true,
                                isHapCoding + subInfo.getDir(), sourceResId
                                        + File.separator + subInfo.getDir(),
                                        baseId);
                        expressionPackage.getExtras().add(landscapeSEG);
                    
                    }else{
                      //如果组合表情与基本表情的文件夹相同，那么将它们默认位横竖屏表情包
                    	expressionPackage.getGroups().add(portraitExpression);
                        expressionPackage.getExtras().add(landscapeExpression);
                    }
                    

                }
                return expressionPackage;
            }
        }

        return null;
    }

    /**
     * 保存到数据缓存库中，处理组合表情，基本表情每次都会重新写入数据库
     * 
     * @param expressionPackage
     *            表情包
     */
    private void saveToCache(ExpressionPackage expressionPackage)
    {
        if (expressionPackage == null)
        {
            return;
        }

        ExpressionInfo info = expressionPackage.getInfo();
        if (null == info)
        {
            return;
        }

        ExpressionCache expressionCache = (ExpressionCache)CacheManager.getInstance(context).getCacheTable(8);
        // The existing row's update time is read before the rows are deleted and passed to both
        // buildInfoList calls, so a reinstall keeps it. With no previous row it is null.
        String updateTime = null;
		String resid = info.getResId();
		if (expressionCache != null) {
			ArrayList<CacheData> cacheDatas = expressionCache.queryInfo(resid);
			if (cacheDatas != null && !cacheDatas.isEmpty()) {
				ExpressionInfoCacheData infoCacheData = (ExpressionInfoCacheData) cacheDatas.get(0);
				updateTime = infoCacheData.getUpdateTime();
			}
		}
        // All info and data rows of this resId are removed first, so a reinstall replaces rows
        // rather than adding to them.
        expressionCache.deleteInfo(info.getResId());
        expressionCache.deleteData(info.getResId());
        ArrayList subInfos = info.getSubInfos();
        int size = subInfos.size();

        ExpressionGroup group;
        //按普通信息入库
        ArrayList groups = expressionPackage.getGroups();
        // Two passes write the info. The first writes groups with the landscape flag false, the
        // second writes extras with it true. Each group pairs with the sub info at its own index,
        // and null groups get no data rows.
        expressionCache.insertInfo(info.buildInfoList(groups, false, updateTime));
        // The bound is the shorter of subInfos and the list, so an incompatible package with no
        // groups writes no data rows.
        for (int i = 0; i < size && i < groups.size(); i++)
        {
            group = (ExpressionGroup) groups.get(i);
            if (group != null)
            {
                expressionCache.insertData(group.buildExpressionDataList(info.getResId(),
                        (ExpressionSubInfo) subInfos.get(i), false));
            }
        }
        
        //按横竖屏信息入库
        ArrayList extras = expressionPackage.getExtras();
        expressionCache.insertInfo(info.buildInfoList(extras, true, updateTime));
        for (int i = 0; i < size && i < extras.size(); i++)
        {
            group = (ExpressionGroup) extras.get(i);
            if (group != null)
            {
                expressionCache.insertData(group.buildExpressionDataList(info.getResId(),
                        (ExpressionSubInfo) subInfos.get(i), true));
            }
        }

      }

    /**
     * 功能描述： 获取当前表情的Id 值
     *
     * @return
     */
    public static String getCurrentExpressionId()
    {
       // The field is static, so all instances share it. installAssetPackage sets it to the resId
       // of the last asset package it opened, even when that install is then skipped.
       return currentExpressionId;
    }
    

    /**
     * 判断当前环境版本是否满足需要的支持版本
     * @param supportVersionmin 需要的支持版本
     * @return
     */
    private boolean isVersionSupported(String supportVersionmin) {
    	boolean flag = false;
    	// A blank PackageInfo is the fallback if the lookup throws, which gives versionCode 0.
    	PackageInfo info = new PackageInfo();
    	try {
    		info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    	} catch (PackageManager.NameNotFoundException e) {
    	}
    	int pvmin = info.versionCode;
    	// An absent or empty minimum always passes. Otherwise the app's versionCode must be at
    	// least the parsed minimum: versionCode 120 passes a minimum of 110 and fails one of 130.
    	// A non-numeric minimum makes Integer.parseInt throw.
    	if (supportVersionmin != null && !TextUtils.isEmpty(supportVersionmin)){
    		int svmin = Integer.parseInt(supportVersionmin);
    		if (pvmin >= svmin) {
    			flag = true;
    		}
    	} else {
    		flag = true;
    	}
    	return flag;
	}
    private Map resIdCache;
    /**
     * Looks up the resId chosen for a key, which is a package name as stored by putCategoryResId.
     * It checks resIdCache first, then the first row of cache table 9. A table hit is not copied
     * into resIdCache, and null means no resId is set.
     */
    public final String getCategoryResId(String key)
    {
        if (resIdCache != null)
        {
            String value = (String)resIdCache.get(key);
            if (value != null)
            {
                return value;
            }
        }
        String resId = null;
        ExpressionCatagoryCache catagoryCache = (ExpressionCatagoryCache)CacheManager.getInstance(context).getCacheTable(9);
        ArrayList<CacheData> rDatas = catagoryCache.queryData(key);
        if(rDatas!=null && !rDatas.isEmpty())
        {
            ExpressionCatagoryData data = (ExpressionCatagoryData)rDatas.get(0);
            resId = data.getResId();
        }
       
        return resId;
    }

    /**
     *
     *	由本地应用安装表情压缩包
     *  
     * @param path 表情路经
     * @return 是否安装成功的状态
     *
     */
    private int doInstall(String path) {
    	// Returns the check result unchanged when it is not 0. Otherwise it returns 6 when the
    	// file cannot be read into a file map, 1 when loadExpressionPackage returns null, and 0
    	// after the package has been saved.
    	int flag = ExpressionUtil.checkExpressionPackage(path, context);
    	if (flag == 0) {
	    	//读取文件数据
	      Map fileMap = dirProvider.loadFromFile(path);
	        if (fileMap != null)
	        {
	            //重新分析加载表情包
	              ExpressionPackage exPackage = loadExpressionPackage(fileMap);
	              // The parsed files are only needed while the package is built, so they are
	              // released right away, whether or not parsing succeeded.
	              if (this.fileMap != null)
	              {
	                  this.fileMap.clear();
	                  this.fileMap = null;
	              }
	
	            if (exPackage != null)
	            {
	                //保存到数据缓存库
	                saveToCache(exPackage);
	                //移动到指定目录
	                File localFile = new File(path);
	                // After saving, the source file is moved to downloadDir/resId. This is skipped
	                // when the source already is that file, and it happens only when resId stays
	                // inside downloadDir. An existing file at the target is deleted first so
	                // renameTo can replace it.
	                if ((new File(path)).exists() && !(path.equals( ExpressionPaths.downloadDir + File.separator + exPackage.getInfo().getResId()))
	                        && isInsideDir(ExpressionPaths.downloadDir, exPackage.getInfo().getResId()))
	                {
	                	if (!(new File(ExpressionPaths.downloadDir)).exists()) {
	                		(new File(ExpressionPaths.downloadDir)).mkdir();
	                	}
	                	File toPackage = new File(ExpressionPaths.downloadDir + File.separator + exPackage.getInfo().getResId());
	                	if (toPackage.exists()) {
	                		FileUtils.deleteFile(toPackage);
						}
	                    localFile.renameTo(new File(ExpressionPaths.downloadDir + File.separator + exPackage.getInfo().getResId()));  
	                }               
	            }
	            else
	            {
	                flag = 1;
	            }
	        }
	        else
	        {
	            flag = 6;
	        }
    	}
        return flag;
    }
    
    
	/**
	 * 获取表情列表
	 * @return ArrayList 表情列表
	 */
	public final ArrayList getExpressionList() {
		return expressionList;
	}
    
    /**
     * Builds the list shown for the application pkName from table 8's info rows for the given
     * orientation. It keeps one entry per resId, orders them with ExpressionOrderStore, binds each
     * to a status code, skips packages whose folder is missing and moves the current expression to
     * the front. The result is also stored in expressionList for getCurrentExpression, and it is
     * null when the table has no rows.
     */
    public final ArrayList queryExpressions(String pkName, int support_service_version, boolean isLand)
    {
    	ExpressionCache expressionCache = (ExpressionCache)CacheManager.getInstance(context).getCacheTable(8);

    	ArrayList treeData = expressionCache.queryInfo(isLand);

    	ArrayList localList = null;
       	if(treeData!=null&&!treeData.isEmpty())
       	{
       		LinkedHashMap treeMap = new LinkedHashMap();
       		Iterator itr = treeData.iterator();
       		CacheData tdata;
       		ExpressionInfoCacheData edata;
       		String key;
       		while( itr.hasNext())
       		{
       			tdata = (CacheData) itr.next();
       			//数据为空直接跳过
       			if(tdata==null)
       			{
       				continue;
       			}
       			edata = (ExpressionInfoCacheData) tdata;
       			key = edata.getResId();
       			if(key!=null)
       			{
       				// Several rows may share a resId. A row whose support equals pkName replaces
       				// the stored one, and a row with no support replaces a stored row that
       				// supports another application; otherwise the first row seen is kept. For rows
       				// A (another application) then B (no support), B is kept.
       				if(treeMap.containsKey(key))
       				{
       					if(!(edata.getSupport()==null) && edata.getSupport().equals(pkName)){
       						treeMap.remove(key);
       	       				treeMap.put(key, edata);
       					}else if((edata.getSupport()==null) && !(((ExpressionInfoCacheData)treeMap.get(key)).getSupport()==null) && !((ExpressionInfoCacheData)treeMap.get(key)).getSupport().equals(pkName)){
       						treeMap.remove(key);
       	       				treeMap.put(key, edata);
       					}
       				}
       				else
       				{
       					treeMap.put(key,edata);
       				}
       			}

       		}
       		localList = new ArrayList();

       		ExpressionItem expressionData; 
       		// the packs come in the order the user gave them in the expression manager
       		ArrayList keys = new ArrayList(treeMap.keySet());
       		new ExpressionOrderStore(context).arrange(keys);
       		Iterator gIter = keys.iterator();
       		while(gIter.hasNext())
       		{
       			key = (String) gIter.next();
       			expressionData = new ExpressionItem();
       			//解析异常，容错处理
       			if((treeMap.get(key)!=null)&&(ExpressionUtil.isVersionOk(((ExpressionInfoCacheData)treeMap.get(key)).getVersion()))){
	       			// The bind code is 0 when the row supports any application or this one and
	       			// both version minimums are met. It is 1, 4 or 5 when the row supports another
	       			// application, with 4 and 5 kept for two hard-coded package names. Otherwise
	       			// it is 3 when support_service_version is below supportVersionMin, else 2.
	       			if((((ExpressionInfoCacheData)treeMap.get(key)).getSupport()== null || ((ExpressionInfoCacheData)treeMap.get(key)).getSupport().equals(pkName)) && (((ExpressionInfoCacheData)treeMap.get(key)).getSupportVersionMin() <= support_service_version)  && isVersionSupported(((ExpressionInfoCacheData)treeMap.get(key)).getFlyImeMinVersion())){
	       				expressionData.bind((ExpressionInfoCacheData)treeMap.get(key), 0);
	       			}else if(((((ExpressionInfoCacheData)treeMap.get(key)).getSupport()!=null) && (!((ExpressionInfoCacheData)treeMap.get(key)).getSupport().equals(pkName)))){
	       				if(pkName.equals("com.tencent.mobileqq") || pkName.equals("com.tencent.mm")){
	       					if(pkName.equals("com.tencent.mobileqq")){
	       	       				expressionData.bind((ExpressionInfoCacheData)treeMap.get(key), 4);
	       					}else{
	       						expressionData.bind((ExpressionInfoCacheData)treeMap.get(key), 5);
	       					}
	       				}else{
	       					expressionData.bind((ExpressionInfoCacheData)treeMap.get(key), 1);
	       				}
	       			}else{
	       				if(((ExpressionInfoCacheData)treeMap.get(key)).getSupportVersionMin() > support_service_version)
	       				{
	       					expressionData.bind((ExpressionInfoCacheData)treeMap.get(key), 3);
	       				}else{
	       					if(!isVersionSupported(((ExpressionInfoCacheData)treeMap.get(key)).getFlyImeMinVersion())){
	       						expressionData.bind((ExpressionInfoCacheData)treeMap.get(key), 2);
	       					}	
	       				}
	       			}
	       			//过滤未解压到本地的表情
	       			if(new File(ExpressionPaths.expressionDir+ File.separator +expressionData.getResId()+File.separator).exists())
	   				{
	       				// The current expression goes to index 0 and the rest keep key order: keys
	       				// A, B, C with B current give B, A, C.
	       				if((currentExpressionId != null) && (expressionData.getResId().equals(currentExpressionId)))
	       				{
	       					localList.add(0, expressionData);
	       				}else{
	       					localList.add(expressionData);
	       				}
	   				}
       			}
       		}
       		   		
       	}
       	else
       	{
       		localList = null;
       	}
       	expressionList = localList;
        return localList;
    }

	

    /**
     * 将第三方应用中表情的resid 加入到缓存中
     * 功能描述
     *
     * 参数
     * return 返回类型  
     * @exception
     */
    public final void putCategoryResId(String packageName, final String resId, final int type)
    {
        // Records which resId the application packageName uses. The in-memory map is always
        // updated, but only type 0 also writes cache table 9. Other types last only until
        // clearResCache or a new instance.
        if (packageName == null)
        {
            return;
        }
        if (resIdCache == null)
        {
            resIdCache = new HashMap();
        }
        resIdCache.remove(packageName);
        resIdCache.put(packageName, resId);
        if (type == 0)
        {
        	//写入数据缓存库
        	ExpressionCatagoryCache catagoryCache = (ExpressionCatagoryCache)CacheManager.getInstance(context).getCacheTable(9);
        	catagoryCache.deleteData(packageName);
        	ExpressionCatagoryData data = new ExpressionCatagoryData();
        	data.setKey(packageName);
        	data.setResId(resId);
        	catagoryCache.insertData(data);
        }
    }

    
    /**
     * 安装assets目录下的表情压缩包
     * 功能描述
     *
     * @param packagePath asset中的表情包路径
     * return 返回类型  
     * @exception
     */
    public final int installAssetPackage(String packagePath)
    {
    	// Returns the check result when it is not 0. It returns 5 when the cache already holds
    	// this resId at the same or a higher version, 1 when the package cannot be parsed, and 0
    	// after saving it to table 8.
    	InputStream input = null;
    	try {
			input = context.getAssets().open(packagePath);
		} catch (IOException ioe) {
		}
    	ExpressionInfo eInfo = ExpressionUtil.getExpressionInfo(input, context);
    	currentExpressionId = eInfo.getResId();
        int state = ExpressionUtil.checkExpressionPackage(eInfo, context);
        
        if (state == 0)
        {
            ExpressionCache epxressionCache = (ExpressionCache)CacheManager.getInstance(context).getCacheTable(8);
            ArrayList<CacheData> cacheDatas = epxressionCache.queryInfo(eInfo.getResId());
            if(cacheDatas!=null&&!cacheDatas.isEmpty())
            {
                ExpressionInfoCacheData infoCacheData = (ExpressionInfoCacheData)cacheDatas.get(0);
                // Only a strictly newer asset is reinstalled: with cached version 3, asset version
                // 3 returns 5 and asset version 4 continues.
                if(!(eInfo.getVersion() > infoCacheData.getVersion()))
                {
                    state = 5;
                    return state;
                }
            }
            // A second stream is opened for loadFromStream rather than reusing the one handed to
            // getExpressionInfo.
            input = null;
            try {
    			input = context.getAssets().open(packagePath);
    		} catch (IOException ioe) {
    		}
            //读取文件数据
            Map fileMap = dirProvider.loadFromStream(input);
            // 重新分析加载表情包
            ExpressionPackage exPackage = loadExpressionPackage(fileMap);
            // Released right after parsing, as in doInstall.
            if (this.fileMap != null)
            {
                this.fileMap.clear();
                this.fileMap = null;
            }

            if (exPackage != null)
            {
                if (state == 0)
                {
                    //保存到数据缓存库
                    saveToCache(exPackage);
                }
            }
            else
            {
                state = 1;
            }
        }

        return state;
    }



    /**
     * 获取当前显示的表情的内容
     * 
     * @return 当前表情的内容,如果没有则返回null
     */
    public final ExpressionGroup getCurrentExpression()
    {
    	// Finds the resId chosen for the current application and its index in expressionList. If
    	// none matches it falls back to index 0, where queryExpressions places the current
    	// expression when one is present.
    	String pkgName=ExpressionUtil.getPackageName(context,imeInterface);
    	String defaultResId = getCategoryResId(pkgName);
       	int position = 0;
   		if(expressionList!=null&&!expressionList.isEmpty())
   		{
   			for(int i=0;i<expressionList.size();i++)
   			{
   				if((((ExpressionItem)expressionList.get(i)).getResId() != null) && ((ExpressionItem)expressionList.get(i)).getResId().equals(defaultResId))
   				{
   					position = i;
   					break;
   				}
   			}
       	}
        ExpressionGroup group = null;
        //当前的表情组查询结果
        ArrayList<CacheData> cacheDatas = null;
        
        ExpressionCache expressionCache = (ExpressionCache)CacheManager.getInstance(context).getCacheTable(8);
		// Reads the rows of that package's folder for the current screen orientation from table 8.
		// Returns null when expressionList is empty or no rows are found, so queryExpressions must
		// have run first.
		if (expressionList != null && !expressionList.isEmpty()) {
			ExpressionItem data = (ExpressionItem)expressionList.get(position);
            cacheDatas = expressionCache.queryData(data.getResId(),data.getDir(),ImeEnvironment.getInstance().isScreenLandscape());
            if(cacheDatas!=null&&!cacheDatas.isEmpty())
            {
                group = new ExpressionGroup();
                group.loadFrom(data,cacheDatas);
                return group;
            }
        }

        return group;
    }

    /**
     * 加载asset目录下的表情包
     */
    public final void loadAssetExpressions()
    {
    	// Runs AssetExpressionLoader on the work thread pool, so nothing here makes the caller
    	// wait for the asset installs.
    	WorkThreadManager.executeTaskInPool(new AssetExpressionLoader(this));
    }

    public final void deleteExpression(String resId) {
    	ExpressionCache expressionCache = (ExpressionCache)CacheManager
        .getInstance(context).getCacheTable(8);
    	
        // Only the data and info rows of resId in table 8 are deleted here.
        expressionCache.deleteData(resId);
        expressionCache.deleteInfo(resId);
	}
    
    
    public final int installFromFile(String filePath)
    {
        // The file at filePath is deleted whatever the result. When doInstall has already moved it
        // into downloadDir, the original path no longer exists.
        int flag = doInstall(filePath);
        
        // 安装后删除源文件
        FileUtils.deleteFile(filePath);
      
        return flag;
    }

    
    /**
     * 
     *安装表情包
     * 功能描述
     *
     * 参数
     * return 返回类型  
     * @exception
     */
	public final int installExpressionPackage(String filePath) {
		// Same as installFromFile, except the source file is not deleted; a successful install may
		// still move it into downloadDir.
		return doInstall(filePath);
	}
	
    /**
     * 表情缓存库是否为空
     *
     * @return  缓存库为空返回true,否则为false
     */
    public final boolean isCacheEmpty()
    {
        ExpressionCache expressionCache = (ExpressionCache)CacheManager
                    .getInstance(context).getCacheTable(8);
        // Table 8 with no rows counts as empty, and AssetExpressionLoader then clears the
        // expression directory.
        return expressionCache.getSize() == 0; 
    }

    /**
     * 判断名称拼接到目录后是否仍位于该目录之内
     *
     * @param baseDir 目录
     * @param name 名称
     * @return 位于目录之内返回true,否则为false
     */
    private static boolean isInsideDir(String baseDir, String name)
    {
        if (name == null || name.length() == 0)
        {
            return false;
        }
        try
        {
            // Canonical paths resolve .. and links. With baseDir /a/expr, the name pkg passes,
            // ../other resolves to /a/other and fails, and . resolves to the directory itself,
            // which the length check rejects. An IOException also returns false.
            String base = new File(baseDir + File.separator).getCanonicalPath();
            String target = new File(baseDir + File.separator + name).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix) && target.length() > prefix.length();
        }
        catch (IOException e)
        {
            return false;
        }
    }

    public final void clearResCache()
    {
        // Empties only the in-memory map; rows in table 9 remain for getCategoryResId.
        if (resIdCache != null)
        {
              resIdCache.clear();
        }
    }
}
