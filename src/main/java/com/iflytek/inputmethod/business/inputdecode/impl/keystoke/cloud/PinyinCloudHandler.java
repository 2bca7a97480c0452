/*
 * Debounces pinyin cloud queries and carries their outcomes through an Android Handler that holds
 * its requester only weakly. The requester schedules a query as message 0 after a delay. Handling
 * that message builds the HTTP request, derives a fresh DES key from the current time, encrypts
 * the encoded query and posts it. The HTTP listener later posts message 1 with parsed results or
 * message 2 with an error code and text, and these are passed to the requester's result listener
 * on this handler's thread. The key is written back into the requester so the response can be
 * decrypted with it, and cancelPending drops any of the three messages still queued.
 */
package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.cloud;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.http.factory.HttpRequestFactory;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.PinyinCloudResult;
import com.iflytek.util.log.Logging;
import com.iflytek.util.security.DESEncrypter;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 拼音云查询异步回调处理函数封装类
 */
final class PinyinCloudHandler extends Handler
{
	/**
     * 初始化一个Handler对象.
     * @param requester 拼音云查询请求对象
     */
    PinyinCloudHandler( PinyinCloudRequester requester )
    {
    	// A weak reference lets the requester be collected while delayed messages are still
    	// queued; handleMessage then ignores those messages.
    	ref = new WeakReference<PinyinCloudRequester>( requester );
    }
    /**
     * 拼音云查询请求对象的弱引用
     */
    private WeakReference<PinyinCloudRequester> ref;
	/**
	 * 拼音云查询默认延迟触发时间
	 */
    private int delayMills = 300;
    /**
     * 设置拼音云查询延迟时间
     * @param delay 延迟时间
     */
    final void setDelay(int delay)
    {
    	delayMills = delay;
    }
    /**
     * 发送查询结果数据
     * @param resultList 拼音云查询返回结果数据
     */
    final void sendResults(List<PinyinCloudResult> resultList)
    {
    	sendMessage( obtainMessage( 1, resultList ) );
    }
    /**
     * 发送错误数据
     * @param errorId 错误ID
     * @param errorInfo 错误信息
     */
    final void sendError(int errorId, String errorInfo)
    {
    	sendMessage(obtainMessage(2, errorId, 0, errorInfo ));
    }
    /**
     * 延迟发送查询消息
     * @param obj 用于查询拼音云的字符串
     */
    final void sendDelayed(String obj)
    {
    	// Each call restarts the delay from now. The requester clears pending messages before
    	// calling this, so only the last string sent within delayMills is queried.
    	sendMessageDelayed( obtainMessage( 0, obj ), delayMills );
    }
    /**
     * 取消操作
     */
    final void cancelPending()
    {
    	//移除所有待处理的消息
    	removeMessages( 0 );//发送请求

    	removeMessages( 2 );//错误数据
    
    	removeMessages( 1 ); //查询结果数据
    }

    /**
	 * 处理发送请求、查询结果和错误消息
	 * @param msg 消息对象
	 */
    public final void handleMessage( Message msg )
    {
    	PinyinCloudRequester cloudPinyin = ref.get();
    	
    	List<PinyinCloudResult> resultList = null;					//拼音云查询结果
    	String obj = null;
    	if ( null == cloudPinyin )
    	{
    		return;
    	}
    	switch( msg.what )
        {
        
        case 0://发送请求
        
        	obj = (String)msg.obj;
    		// Without a callback, a URL or the callback's approval, the query is dropped quietly
    		// and no error message is sent.
    		if ( cloudPinyin.callback == null || TextUtils.isEmpty( cloudPinyin.url ) || !cloudPinyin.callback.canUsePinyinCloud() )
    		{
    			if ( Logging.isDebugLogging() )
    			{
    				Logging.d( "PinyinCloud", "can not use pinyin cloud" );
    			}
    			break;
    		}
    		
            cloudPinyin.request = HttpRequestFactory.newSimpleRequestInstance(  System.currentTimeMillis(), 0, cloudPinyin.callback.getHttpContext() );
            cloudPinyin.request.setOnHttpRequestListener( cloudPinyin );
            long time = System.currentTimeMillis();
            
            // 加密密钥
            // 密钥8位，不足补0
            long longKey = ( time % 100000000 ) ^ 0x1001111;
            String strKey = String.valueOf( longKey );
            byte[] byteKey = strKey.getBytes();
            // Example: a 7-digit value such as 1234567 is copied right-aligned into tmp and padded
            // to "01234567". A value longer than 8 digits keeps only its last 8 digits.
            if ( byteKey.length != 8 )
            {
            	byte[] tmp = new byte[ 8 ];
            	int j = 7;
            	for ( int i = byteKey.length - 1; i >= 0 && j >= 0; --i, --j )
            	{
            		tmp[ j ] = byteKey[ i ];
            	}
            	for ( ; j >= 0; --j )
            	{
            		tmp[ j ] = '0';
            	}
            	
            	byteKey = tmp;
            }
            // Stored on the requester because onResult decrypts the response with this same key;
            // building the next request overwrites it.
            cloudPinyin.key = byteKey;
            
            byte[] plainTag = cloudPinyin.encoder.encode(obj);
			byte[] encryptedData = plainTag == null ? null : DESEncrypter.desEncrypt(plainTag, cloudPinyin.key);
			
            if ( Logging.isDebugLogging() )
            {
            	Logging.d( "PinyinCloud", "post data after encrypt：" + ( encryptedData == null ? "null" : new String(encryptedData) ) );
            }
             
            // If encoding or encryption yields nothing, no request is posted and no error is
            // reported.
            if ( encryptedData == null || encryptedData.length == 0 )
            {
            	break;
            }
        	String url = cloudPinyin.url;
			String reqUrl = null;
			String timeString = String.valueOf( time );
			if ( !TextUtils.isEmpty( url ) && !TextUtils.isEmpty( timeString ) )
			{
				
				// The same time value that seeded the key is sent as the time parameter.
				reqUrl = url + "&time=" + timeString;
			}
	        if ( Logging.isDebugLogging() )
	        {
	        	Logging.d( "PinyinCloud", "post request url：" + reqUrl );
	        }
        	cloudPinyin.request.post( reqUrl, encryptedData );
			break;
        case 1: //拼音云返回结果为正常数据
        	if ( cloudPinyin.resultListener != null )
        	{
        		resultList = (List<PinyinCloudResult>) msg.obj;        
        		cloudPinyin.resultListener.onResult(resultList);
        	}
        	break;
        case 2://拼音云返回结果为异常错误
        	if ( cloudPinyin.resultListener != null )
        	{
        		cloudPinyin.resultListener.onError(msg.arg1, (String) msg.obj );
        	}
            
            break;
		}
    }
}
