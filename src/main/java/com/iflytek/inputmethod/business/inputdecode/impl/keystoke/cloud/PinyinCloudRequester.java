/*
 * Decides whether a typed pinyin string may be sent to the pinyin cloud service and, if so, hands
 * it to PinyinCloudHandler for a delayed, encrypted HTTP post. Callers set it up with setConfig,
 * setParam and setOnPinyinCloudResultListener, then call send for each new input. Each send,
 * cancel or release first clears queued handler messages and cancels the running request. As the
 * HTTP listener, it decrypts responses with the key the handler stored and reports parsed results
 * or errors back through the handler to the result listener.
 */
package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.cloud;

import android.text.TextUtils;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.http.interfaces.HttpSimpleRequest;
import com.iflytek.http.listener.OnHttpRequestListener;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.PinyinCloudResult;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.PinyinCloudCallback;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.PinyinCloudProcessor;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.listener.OnPinyinCloudResultListener;
import com.iflytek.util.log.Logging;
import com.iflytek.util.security.DESEncrypter;

import java.util.List;

/**
 * 拼音云查询HTTP请求层实现类
 */
public final class PinyinCloudRequester implements OnHttpRequestListener, PinyinCloudProcessor
{
	/**
	 * 网络HTTP请求层对象
	 */
	HttpSimpleRequest request;
	/**
	 * 组包
	 */
    BaseKeyProcessor encoder = new BaseKeyProcessor();
	/**
	 * 解包
	 */
    private WorkMessage parser = new WorkMessage();
	/**
	 * 拼音云查询结果 异步回调
	 */
    OnPinyinCloudResultListener resultListener;
	/**
	 * 拼音云查询请求及结果的异步处理
	 */
    private PinyinCloudHandler handler = new PinyinCloudHandler(this);
    
	/**
	 * 拼音云查询环境准备回调对象
	 */
    PinyinCloudCallback callback;
    /**
     * 加密解密串
     */
	byte[] key;
	/**
	 * 拼音云查询URL
	 */
    String url;
    
    /**
     * 参数配置
     * @param id
     * @param value
     */
    public final void setParam( int id, int value )
    {
    	// 4：云查询延迟时间
    	if ( id == 4 )
    	{
    		// Id 4 sets the delay in milliseconds; every other id is passed to the encoder.
    		handler.setDelay( value );
    	}
    	else
    	{
            encoder.setParam(id, value);
    	}
    }
    
	/**
	 * 配置拼音云查询的URL及请求参数
	 * @param url 拼音云查询基础URL
	 * @param config 应用配置
     * @param pinyinCloudCallback 拼音云查询环境准备回调对象
	 */
	public final void setConfig( String url, AppConfig config, PinyinCloudCallback pinyinCloudCallback )
	{
		// An empty url leaves the previous callback and URL unchanged; otherwise config must be
		// non-null.
		if ( !TextUtils.isEmpty( url ) )
		{
            this.callback = pinyinCloudCallback;
            String appId = config.getAid();
            String uid = config.getUid();
            String version = config.getVersion();
            String netType = config.getAllApnType().name();
            
            // Parameters are appended right after url with no separator added, so url must already
            // end where a query parameter can start, for example with '?'.
            String tempUrl = TextUtils.isEmpty( url ) ? null : url + "app_id=" + appId + "&uid=" + uid + "&cli_ver=" + version + "&net_type=" + netType;
	        this.url = tempUrl;
	        if ( Logging.isDebugLogging() )
	        {
	        	Logging.d( "PinyinCloud", "url : " + tempUrl );
	        }
		}
	}
	
    /**
     * 设置拼音云查询结果异步回调数据
     * @param resultListener
     */
    public final void setOnPinyinCloudResultListener( OnPinyinCloudResultListener resultListener )
    {
    	this.resultListener = resultListener;
    }
	/**
	 * 拼音云解析发送请求
     * @param pinyinstr 用于查询拼音云的字符串
	 */
    public final void send( char c, String flag, String pinyinstr )
    {
        boolean shouldCloudDecode = false;
    	// Clearing queued messages first means results or errors already queued for older input
    	// are never delivered after newer input is sent.
    	handler.cancelPending();
        
        if(null != request)
        {
        	request.cancel();
        	request = null;
        }
        
        if ( null != callback )
        {
        	//先查权限
        	if ( !BlcConfig.hasPermission("030004"))
        	{
        		shouldCloudDecode = false;
        		if ( Logging.isDebugLogging() )
	        	{
	        		Logging.d( "PinyinCloud", "not have permission" );
	        	}
        	}
        	else
        	{
        		// Example: a setting of -2 defers to server config 110018. Mode 0 disables the
        		// query, 2 allows it on any connected network, and 1 allows it only when
        		// getNetworkState returns 1, so mode 1 with state 2 sends nothing. Any other mode
        		// also sends nothing.
        		int pinyinCloudQueryMode = callback.getPinyinCloudSettings();
                if ( pinyinCloudQueryMode == -2 ) // 用户未设置，检查服务器配置
                {
                    pinyinCloudQueryMode = BlcConfig.getConfigValue("110018");
                    if ( Logging.isDebugLogging() )
                    {
                    	Logging.d( "PinyinCloud", "local setting is not defined, and server config is : " + pinyinCloudQueryMode );
                    }
                }
                
                // 模式为0时，不允许进行云查询
                if ( pinyinCloudQueryMode != 0 )
                {
                	//检查网络类型
                    int apnType = callback.getNetworkState();
                    if ( apnType == 0 )
                    {
                    	shouldCloudDecode = false;
                    	if ( Logging.isDebugLogging() )
                    	{
                    		Logging.d( "PinyinCloud", "network is not connected" );
                    	}
                    }
                    else
                    {
                    	// 2：任何网络下都查询；1：仅在网络状态为1时查询
                    	if ( pinyinCloudQueryMode == 2 )
                        {
                    		shouldCloudDecode = true;
                        }
                    	else if ( pinyinCloudQueryMode == 1 && apnType == 1 )
                    	{
                    		shouldCloudDecode = true;
                    	}
                    }
                }
        	}
        }
        if ( shouldCloudDecode )
        {
    		// Only pinyinstr is queried; it is posted after the handler's delay, which is 300 ms
    		// unless setParam changed it.
    		handler.sendDelayed( pinyinstr );
        }
	}
    
    /**
     * 拼音云查询取消请求
     */
    public final void cancel()
    {
    	// release does the same as this: queued messages are dropped and the running request is
    	// cancelled.
    	handler.cancelPending();
        if(null != request)
        {
        	request.cancel();                
        	request = null;
        }
    }
    
    /**
     * 释放资源
     */
    public final void release()
    {
    	handler.cancelPending();
        if(null != request)
        {
        	request.cancel();                
        	request = null;
        }
    }
	/**
	 * 请求失败回调函数
	 */
	public final void onError( int id, String info, HttpSimpleRequest request )
	{
	    if ( Logging.isDebugLogging() )
	    {
	    	Logging.d( "PinyinCloud", "errorCode : " + id + " , errorDetail : " + info );
	    }
	    // Sent through the handler so the listener runs on the handler's thread and cancelPending
	    // can still drop the error.
	    handler.sendError( id, info );
	}
	
	/**
	 * 请求成功回调函数
	 */
	public  final void onResult( byte[] buff, HttpSimpleRequest request )
	{	
		if ( Logging.isDebugLogging() )
		{
			Logging.d( "PinyinCloud", "result data before decrypt：" + new String(buff) );
		}
		// key is the one the handler derived when it built the request and must be set before a
		// response arrives.
		byte[] decrypted = DESEncrypter.desDecrypt( buff, key );
		List<PinyinCloudResult> data = decrypted == null ? null : WorkMessage.parse( decrypted );
		// A failed decryption, an unparsable body and an empty list are all reported as error
		// 801703.
		if ( data == null || data.isEmpty() )
		{
			handler.sendError( 801703, "the result is empty" );
		}
		else
		{
			handler.sendResults( data );
		}
	}
	
}
