package com.iflytek.inputmethod.business.operation.interfaces;

import com.iflytek.business.operation.entity.CallLog;
import com.iflytek.inputmethod.business.operation.entity.StatisticsLog;

/**
 * Server operations. Each request method returns a long, and requests can be cancelled all at once
 * or singly.
 */
public interface OperationManager {
	/**
	 * 取消任务
	 */
	public void cancel();

	/**
	 * Cancels only the request with this serial id, whereas cancel() takes no id.
	 */
	public void cancel(long serialId);

	/**
	 * 获取运行配置
	 */
	public long getRunConfig();

	/**
	 * 登录
	 * 
	 * @return
	 */
	public long login(String usr, String pass);

	/**
	 * 注册，可能会输入帐号
	 * 
	 * @return
	 */
	public long register(String usr, String pass, String validateCode);

	/**
	 * 检查版本服务
	 * 
	 * @return
	 */
	public long checkVersion();

	/**
	 * 建议与叭口服务
	 * 
	 * @param type
	 * @param contactinfo
	 * @param content
	 * @return
	 */
	public long feedBack(int type, String contactinfo, String content);

	/**
	 * 让好友使用输入法
	 * 
	 * @param number
	 * @return
	 */
	public long forwardFriends(String number);

	/**
	 * 获取用户词库
	 * 
	 * @param originId
	 * @param originVersion
	 * @return
	 */
	public long getUserDict(String originId, String originVersion);

	/**
	 * 上传用户词库
	 * 
	 * @param filePath
	 * @param originId
	 * @param originVersion
	 * @return
	 */
	public long uploadUserDict(String filePath, String originId,
			String originVersion);

	/**
	 * 获取资费信息
	 * 
	 * @param config
	 * @return
	 */
	public long getFeeInfo(String config);

	/**
	 * 上传用户日志
	 * 
	 * @param callInfos
	 * @return
	 */
	public long updateUserLog(CallLog[] callInfos);

	/**
	 * 上传错误日志
	 * 
	 * @param callInfos
	 * @return
	 */
	public long uploadErrorLog(CallLog[] callInfos);

	/**
	 * 上传统计日志
	 * 
	 * @param callInfos
	 * @return
	 */
	public long uploadStatisticsLog(StatisticsLog[] callInfos);

	/**
	 * 获取定制信息
	 * 
	 * @return
	 */
	public long getCustomizeInfo(String version, String imei);
	/**
	 * 获取热门词汇信息
	 * 
	 * @return
	 */
	public long getHotWordInfo(String version, String imei);
	/**
	 * 获取推荐信息
	 * 
	 * @return
	 */
	public long getRecommendInfo(String version, String imei);
	/**
	 * 获取关于信息
	 * 
	 * @return
	 */
	public long getAboutInfo(String version, String imei);
	/**
	 *获取笔画url
	 * */
	public long getSrokeUrl();
	
	
	/**
	 * 皮肤更多
	 * 
	 * @return
	 */
	public long getMoreSkinInfo(String config);
}
