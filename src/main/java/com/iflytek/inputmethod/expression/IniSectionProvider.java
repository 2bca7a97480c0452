/*
 * Reads a section from an IniFile, returning null for a null or not yet loaded file; any other
 * BaseOptions type fails the cast.
 */
package com.iflytek.inputmethod.expression;

import java.util.TreeMap;

/**
 * 获取TreeMap的实现类
 * 
 * 
 */
public final class IniSectionProvider extends AbstractLayoutParser {


	/**
	 * 返回IniFile中某节点下的数据
	 */
	@Override
	public final TreeMap getSection(BaseOptions opt, String key) {
		IniFile iniFile = (IniFile)opt;
		if ( iniFile != null && !iniFile.getEnabled())
			return iniFile.getSection(key);
		return null;
	}

}
