package com.iflytek.inputmethod.expressionconvert.convert;

/**
 * 输出的表情包类型
 * 
 */
public final class ConvertorSupport {
	
	/**
	 * 	ID
	 */
	public int id;
	
	/**
	 * 资源文件夹后缀
	 */
	public String dirSuffix;
	
	/**
	 * 要输出哪个软件
	 */
	public String packageName;

	/**
	 * 输出软件的最小版本号
	 */
	public int minVersion;
	
	/**
	 * Constructor
	 * @param id ID
	 * @param dirSuffix 资源目录后缀
	 * @param packageName 输出软件包名
	 * @param minVersion 软件最小版本号
	 */
	public ConvertorSupport(int id, String dirSuffix, String packageName, int minVersion) {
		super();
		this.id = id;
		this.dirSuffix = dirSuffix;
		this.packageName = packageName;
		this.minVersion = minVersion;
	}
}
