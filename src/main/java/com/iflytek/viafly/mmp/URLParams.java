package com.iflytek.viafly.mmp;

import android.text.TextUtils;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.util.system.DateHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

import unnamed.Logger;

/**
 * @ClassName: URLParams 
 * @Description: 记录网络请求参数的通用方法
 */
public class URLParams
{
	/**
	 * log tag
	 */
	private static final String TAG = URLParams.class.getSimpleName();
	
	/**
	 * 参数向量
	 */
	ArrayList mParams = new ArrayList();
	
	/**
	 * @Title: buildUrlParams 
	 * @Description: 自动生成网络请求地址
	 * @param url 请求基地址
	 * @param uname 用户名
	 * @param app 提供请求参数的应用配置
	 * @return 得到完整地址字符串
	 */
	public static String buildUrlParams(String url, String uname, AppConfig app)
	{
		// Requires app and its APN type to be non-null. Parameters appear in the order added, and
		// empty values still produce "Name=", except UserName, which is left out when empty.
		String retUrl = "";
		URLParams params = new URLParams();


		params.addStringParam("Aid", app.getAid());		
		params.addStringParam("IMSI", app.getIMSI());
		params.addStringParam("IMEI", app.getIMEI());
		params.addStringParam("Caller", app.getCaller());
		params.addStringParam("OSId", app.getOSID());	
		params.addStringParam("Ua", app.getUserAgent());
		params.addStringParam("Version", app.getVersion());
		params.addStringParam("Sid", app.getSid());
		params.addStringParam("Ap", app.getApnType().toString());
		params.addStringParam("Uid", app.getUid());
		params.addStringParam("df", app.getDownloadFromId());
		if (!TextUtils.isEmpty(uname))
		{
			params.addStringParam("UserName", uname);
		}
		retUrl = params.getURLGetParams(url);
		return retUrl;
	}
	
	/**
	 * @Title: addBooleanParam 
	 * @Description: 增加布尔型参数
	 * @param name 参数名称
	 * @param value 参数布尔值
	 */
	public void addBooleanParam(String name, boolean value)
	{
		mParams.add(new URLParam(this, name, value ? "true" : "false"));
	}
	
	/**
	 * @Title: addDateParam 
	 * @Description: 增加日期类型参数，取值为当前日期
	 * @param name 参数名称
	 * @param value 未使用
	 */
	public void addDateParam(String name, Date value)
	{
		mParams.add(new URLParam(this, name, DateHelper.getDate()));
	}
	
	/**
	 * @Title: addIntParam 
	 * @Description: 增加整型参数
	 * @param name 参数名称
	 * @param value 参数整型值
	 */
	public void addIntParam(String name, int value)
	{
		mParams.add(new URLParam(this, name, value + ""));
	}
	
	/**
	 * @Title: addStringParam 
	 * @Description: 增加字符串参数
	 * @param name 参数名称
	 * @param value 参数字符串值
	 */
	public void addStringParam(String name, String value)
	{
		mParams.add(new URLParam(this, name, value));
	}
	
	/**
	 * @Title: getURLGetParams 
	 * @Description: 在地址后拼接GET参数
	 * @param url 请求基地址
	 * @return 拼接参数后的地址字符串
	 */
	public String getURLGetParams(String url)
	{
		// Output is url, then "?", then name=value pairs joined by "&", e.g.
		// "base?Aid=a%26b&IMSI=".
		url += "?";
		for (int i = 0; i < mParams.size(); i++)
		{
			if (i != 0)
			{
				url += "&";
			}
			
			// UTF-8 is always supported, so the catch does not run in practice; if it did, that
			// pair would be missing after its "&".
			try
			{				
				if (((URLParam)(mParams.get(i))).Value != null && !((URLParam)(mParams.get(i))).Value.equals(""))
				{
					
					Logger.d(TAG, "name = " + ((URLParam)(mParams.get(i))).Name + ", value = " + ((URLParam)(mParams.get(i))).Value 
							+ ", encoded value = " + URLEncoder.encode(((URLParam)(mParams.get(i))).Value,"utf-8"));
					// Only values are form-encoded, so "a b" becomes "a+b". Names are inserted as
					// given.
					url += (((URLParam)(mParams.get(i))).Name + "=" + URLEncoder.encode(((URLParam)(mParams.get(i))).Value,"utf-8"));
				}
				else
				{
					url += (((URLParam)(mParams.get(i))).Name + "=");
				}
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		return url;
	}
}
