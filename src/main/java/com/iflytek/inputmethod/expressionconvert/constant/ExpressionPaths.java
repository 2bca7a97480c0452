package com.iflytek.inputmethod.expressionconvert.constant;

import android.os.Environment;

/**
 * 表情文件路径常量
 */
public final class ExpressionPaths {
	
	/** 讯飞[商店]表情保存目录 */
	public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getPath() + "/iFlyIME/expression_download/";

	/** 微信表情包目录 */
	public static final String WECHAT_DIR = Environment.getExternalStorageDirectory().getPath() + "/Tencent/MicroMsg/DownLoad/";
	
	/** 百度表情包目录 */
	public static final String BAIDU_DIR = Environment.getExternalStorageDirectory().getPath() + "/baidu/ime/.emoji/";
	
	/** 搜狗表情包隐藏目录 */
	public static final String SOGOU_HIDDEN_DIR = Environment.getExternalStorageDirectory().getPath() + "/sogou/.expression/";
	
	/** 搜狗表情包目录 */
	public static final String SOGOU_DIR = Environment.getExternalStorageDirectory().getPath() + "/sogou/expression/";
	
	/** QQ表情包目录 */
	public static final String QQ_DIR = Environment.getExternalStorageDirectory().getPath() + "/Tencent/MobileQQ/.emotionsm/";
}
