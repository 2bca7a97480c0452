/*
 * Builds a list of expression packages from two sources: a local cache table, whose entries are
 * kept only if a matching path exists under the expression directory, and paged remote results
 * requested through OperationManager.getExpression. start clears state, reads the cache and
 * requests the first page. The reply arrives in onExpressionInfoLoaded, which turns items into
 * summaries, sets each status by comparing versions with the cache, drops file-name duplicates,
 * and tells the listener whether more pages remain and which position to select. loadMore requests
 * the next page from lastId.
 */
package com.iflytek.inputmethod.setting.expression;

import android.content.Context;

import com.iflytek.business.operation.entity.NetExpressionInfo;
import com.iflytek.business.operation.entity.NetExpressionInfoItem;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.cache.entity.CacheData;
import com.iflytek.cache.entity.ExpressionInfoCacheData;
import com.iflytek.cache.manager.CacheManager;
import com.iflytek.cache.table.ExpressionCache;
import com.iflytek.inputmethod.expression.ExpressionPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class ExpressionListLoader
{
    private int expressionType;
    private String resType;
    private ExpressionEditListener listener;
    private OperationManager operationManager;
    private ArrayList cachedSummaries;
    /**
     * After the first reply this is the same object as pendingSummaries, not a copy.
     */
    private ArrayList resultList;
    private ArrayList pendingSummaries;
    private ArrayList netExpressionItems;
    private Context context;
    /**
     * Id of the last item in the latest reply, used as the paging cursor; start resets it to 0.
     */
    private int lastId;
    /**
     * Set to 2 when the cache query returns null and to 3 after a successful read; the value 2
     * steers the selected position to 4 or 2.
     */
    private int cacheState;
    /**
     * Set to 1 when a code 44 reply had response code 0 and items, otherwise 0; replies with other
     * result codes leave it untouched, and start does not reset it.
     */
    private int loadState;
    /**
     * Counts network items skipped as duplicates. start resets it to 0.
     */
    private int filteredCount=0;
    public ExpressionListLoader(Context context,ExpressionEditListener listener)
    {
        this.context=context;
        this.cachedSummaries=new ArrayList();
        this.pendingSummaries=new ArrayList();
        this.resultList=new ArrayList();
        this.listener=listener;
    }
    
    /**
     * Fills cachedSummaries with status 1 summaries from the cache table. Entries with no path on
     * disk are deleted from both info and data, and the entry for currentFilename is skipped but
     * kept in the cache.
     */
    private void loadCachedExpressions(String currentFilename)
    {
        CacheManager cacheManager = CacheManager.getInstance(this.context);
        
        ExpressionCache table = (ExpressionCache)cacheManager.getCacheTable(8);
        List infoList = table.queryInfo(false);
        
        if(infoList==null)
        {
            cacheState = 2;
        }
        else
        {
            for(Iterator iterator = infoList.iterator();iterator.hasNext();)
            {
                CacheData cacheData = (CacheData)iterator.next();
                ExpressionInfoCacheData infoCacheData = (ExpressionInfoCacheData)cacheData;
                // Either the current file or missing from disk; only a missing one is deleted, so
                // the current package is hidden from the list yet survives in the cache.
                if(infoCacheData.getResId().equals(currentFilename)||(!isDownloaded(infoCacheData.getResId()))){
                    if(!isDownloaded(infoCacheData.getResId()))
                    {
                        table.deleteInfo(infoCacheData.getResId());
                        table.deleteData(infoCacheData.getResId());
                    }
                }
                else
                {
                    BaseExpressionSummary summary = new BaseExpressionSummary();
                    summary.setFileName(infoCacheData.getResId());
                    summary.setName(infoCacheData.getName());
                    summary.setVersion(infoCacheData.getVersion());
                    summary.setAuthor(infoCacheData.getDescription());
                    summary.setIconKey(infoCacheData.getPreview());
                    summary.setStatus(1);
                    summary.setTypeName(infoCacheData.getSupport());
                    summary.setSourceType(2002);
                    cachedSummaries.add(summary);
                }
            }
            
            
            // Deduplicates by file name. A later duplicate replaces the kept one only when the
            // kept one has no type name and the new one has one; remove then put moves the key to
            // the end. Example: A(no type), B, A(type X) gives B, A(type X).
            LinkedHashMap hashMap=new LinkedHashMap();
            for(Iterator models_cache=cachedSummaries.iterator();models_cache.hasNext(); )
            {
                BaseExpressionSummary model = (BaseExpressionSummary)models_cache.next();
                if(hashMap.containsKey(model.getFileName()))
                {
                    if(((BaseExpressionSummary)hashMap.get(model.getFileName())).getTypeName()==null&&model.getTypeName()!=null)
                    {
                        hashMap.remove(model.getFileName());
                        hashMap.put(model.getFileName(),model);
                    }
                }
                else
                {
                    hashMap.put(model.getFileName(), model);
                }
            }
        
            cachedSummaries.clear();
            for(Iterator it=hashMap.keySet().iterator(); it.hasNext();)
            {
                String str=(String)it.next();
                cachedSummaries.add(hashMap.get(str));
            }

            cacheState = 3;
        }
    }
    
    /**
     * Returns the cached version when fileName has an entry and a path on disk, else -1.0f. If the
     * path is missing, every scanned entry runs the delete for fileName's rows. Each call
     * re-queries the whole table, and a reply calls this up to three times per item.
     */
    private float getLocalVersion(String fileName)
    {
        CacheManager cacheManage = CacheManager.getInstance(this.context);
        ExpressionCache cacheTable = (ExpressionCache)cacheManage.getCacheTable(8);
        List list = cacheTable.queryInfo(false);
        if(list!=null){
	        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				CacheData cachedata = (CacheData) iterator.next();
				ExpressionInfoCacheData infoCacheData=(ExpressionInfoCacheData)cachedata;
				if(infoCacheData!=null&&infoCacheData.getResId().equals(fileName)&&isDownloaded(fileName))
				{
					return infoCacheData.getVersion();
				}
				else
				{
					if(!isDownloaded(fileName))
					{
						cacheTable.deleteInfo(fileName);
						cacheTable.deleteData(fileName);
					}
				}
			}
        }
        return -1.0f;
    }
    

    
    /**
     * A package counts as downloaded when a path named after it exists under the expression
     * directory; what lies inside that path is not checked.
     */
    private static boolean isDownloaded(String fileName)
    {
        String filePath = ExpressionPaths.expressionDir + File.separator + fileName + File.separator;
        File file = new File(filePath);
        return file.exists();
    }
    
    /**
     * Uses the same code 16 and expression type as start with lastId as cursor; start or
     * startFromCache must run first, because they set operationManager.
     */
    public final void loadMore()
    {
        operationManager.getExpression(16,String.valueOf(lastId),null,null,expressionType);
    }
    
    /**
     * Only resultCode 44 changes the lists; any other code just recomputes the selected position
     * from the current state.
     */
    public final void onExpressionInfoLoaded(int responseCode, OperationInfo operationInfo, int resultCode)
    {
        
        switch(resultCode)
        {
            case 44:
                NetExpressionInfo expInfo;
                int count;
                expInfo = (NetExpressionInfo)operationInfo;
                 if(expInfo!=null)
                 {
                    count= expInfo.getCount();
                    netExpressionItems= expInfo.getNetExpressionInfoItems();
                    // A non-zero response code or an empty page sets loadState to 0 but keeps the
                    // items already pending.
                    if(responseCode==0&&netExpressionItems!=null&&!netExpressionItems.isEmpty()){
                        for (Iterator iterator = netExpressionItems.iterator(); iterator.hasNext();) {
    	                    NetExpressionInfoItem netModel = (NetExpressionInfoItem) iterator.next();
    	                    BaseExpressionSummary summary=new BaseExpressionSummary(); 
    	                    summary.setFileName(netModel.getResId());
    	                    summary.setName(netModel.getName());
    	                    summary.setAuthor(netModel.getDesc());
    	                    summary.setIconKey(netModel.getPreUrl());
    	                    summary.setVersion(netModel.getVersion());
    	                    summary.setImageUrls(netModel.getImgUrls());
    	                    summary.setDownloadUrl(netModel.getLinkUrl());
    	                    summary.setShareText(netModel.getShareText());
    	                    summary.setDetailText(netModel.getShareUrl());
    	                    summary.setDate(netModel.getSize());
    	                    summary.setDownloadCount(netModel.getDownCount());
    	                    summary.setDescription(netModel.getAuthor());
    	                    summary.setLinkUrl(netModel.getAuthorUrl());
    	                    summary.setIndex(netModel.getScore());
    	                    summary.setWebUrl(netModel.getShareImageUrl());
    	                    summary.setSourceType(2001);
    	                    // A package on disk with an older local version gets 0, one that is
    	                    // not on disk gets 2, and otherwise 1. Example: local 1.0 and remote
    	                    // 1.2 gives 0; remote 1.0 gives 1.
    	                    if(getLocalVersion(netModel.getResId()) !=-1.0f && netModel.getVersion()>getLocalVersion(netModel.getResId()))
    	                    {
    	                        summary.setStatus(0);
    	                    }
    	                    else if(getLocalVersion(netModel.getResId())==-1.0) 
    	                    {
    	                    	summary.setStatus(2);
							}
    	                    else 
    	                    {
    	                        summary.setStatus(1);
    	                    }
    	                    
    	                    // Duplicates are found by file name against every item kept so far,
    	                    // across pages; each one is counted in filteredCount instead of being
    	                    // added.
    	                    boolean hasRepeat = false;
    	                    if(!pendingSummaries.isEmpty()){
    	                    	for (Iterator iterator2 = pendingSummaries.iterator(); iterator2.hasNext();) {
    	        					BaseExpressionSummary summary2 = (BaseExpressionSummary) iterator2.next();
    	        					if(summary2!=null&&summary2.getFileName().equals(summary.getFileName())) {
    	        						hasRepeat = true;
    	        						break;
    	        					}
    	        				}
    	                    }
    	                    if(!hasRepeat) {
    	                    	pendingSummaries.add(summary);	
    	    				}else {
    							filteredCount++;
    						}
                         
                        }
								
                        // More pages remain while fewer unique items are held than the reported
                        // count minus duplicates. Example: count 30, 20 kept, 2 filtered gives 20
                        // < 28, so setEditMode(true) is called and lastId moves to the last item's
                        // id.
                        if(pendingSummaries.size()<(count-filteredCount))
						{
							listener.setEditMode(true);
							lastId=((NetExpressionInfoItem)netExpressionItems.get(netExpressionItems.size()-1)).getId();
						}
						else {
							listener.setEditMode(false);	
						}
                        loadState = 1;
                    }
                    else
                    {
                        loadState = 0;
                    }
                 }else{
                    loadState = 0;
                }
                break;

            default:
                break;
        }
        // An empty list selects 4 if the cache query returned null, else 0. A non-empty list
        // selects 2 in that case, else 0 after a failed reply and 1 after a good one.
        resultList=pendingSummaries;
        if(resultList==null||resultList.isEmpty())
        {
            if(cacheState ==2)
            {
                listener.setSelectedPosition(4);
            }else
            {
                listener.setSelectedPosition(0);
            }
        }else
        {
            if(cacheState ==2)
            {
                listener.setSelectedPosition(2);
            }else
            {
                if(loadState ==0)
                {
                    listener.setSelectedPosition(0);
                }else
                {
                    listener.setSelectedPosition(1);
                }
            }
        }
    }
    
    /**
     * Clears all lists, lastId and filteredCount before reading the cache, so each call starts a
     * fresh listing from the first page; loadState is not reset, but the cache read always sets
     * cacheState.
     */
    public final void start(int expressionType,String resType,OperationManager operationManager,String currentFilename)
    {
        this.expressionType=expressionType;
        this.resType=resType;
        this.operationManager=operationManager;
        if(cachedSummaries!=null)
            cachedSummaries.clear();
        if(pendingSummaries!=null)
            pendingSummaries.clear();
        if(resultList!=null)
            resultList.clear();
        lastId=0;
        filteredCount=0;
        loadCachedExpressions(currentFilename);
        this.operationManager.getExpression(16,String.valueOf(lastId),null,null,this.expressionType);
    }

	
    
    /**
     * Replaces the list object itself; start and startFromCache then clear and refill whatever
     * list was set here.
     */
    public final void setCachedSummaries(ArrayList cachedSummaries)
    {
        this.cachedSummaries = cachedSummaries;
    }
    
    public final ArrayList getCachedSummaries()
    {
        return cachedSummaries;
    }
    
    /**
     * Rereads only the cache and sends no request; pending items, lastId and filteredCount keep
     * their values.
     */
    public final void startFromCache(int expressionType,String resType,OperationManager operationManager,String currentFilename)
    {
        this.expressionType=expressionType;
        this.resType=resType;
        this.operationManager=operationManager;
        if(cachedSummaries!=null)
            cachedSummaries.clear();
        loadCachedExpressions(currentFilename);
    }

    public final ArrayList getResultList()
    {
        return resultList;
    }
}
