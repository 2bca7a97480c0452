/*
 * Pairs a source directory with the filename filter and package parser used to scan it, choosing
 * both from the convertor type given to the constructor. Scanners call getDir, getFilter and
 * getParser together: they list the directory through the filter and hand each matching file to
 * the parser, which turns it into an item.
 */
package com.iflytek.inputmethod.expressionconvert.model;

import com.iflytek.inputmethod.expressionconvert.constant.ExpressionConvertorType;
import com.iflytek.inputmethod.expressionconvert.convert.BdExpressionConvertor;
import com.iflytek.inputmethod.expressionconvert.convert.XmlExpressionSource;
import com.iflytek.inputmethod.expressionconvert.convert.ZipExpressionSource;
import com.iflytek.inputmethod.expressionconvert.api.PackageSource;
import com.iflytek.inputmethod.expressionconvert.util.DirectoryFilter;
import com.iflytek.inputmethod.expressionconvert.util.NumericDirectoryFilter;
import com.iflytek.inputmethod.expressionconvert.util.WeChatPackageFilter;

import java.io.FilenameFilter;

/**
 * 各软件对应的表情项配置。
 */
public final class ConvertorConfig {
	
	private String dir;
	
	private FilenameFilter filter;
	
	private PackageSource parser;
	
	private ExpressionConvertorType type;
	
	private String name;

	/**
	 * @param dir 表情包路径
	 * @param name 表情包来源名称
	 * @param type 表情包类型
	 */
	public ConvertorConfig(String dir, String name, ExpressionConvertorType type) {
		// The directory and type are stored exactly as passed; only the filter and parser are
		// derived, from the type.
		this.dir = dir;
		this.name = name;
		this.type = type;
		
		// Only the three listed types set a filter and parser; any other type leaves both null.
		switch(type) {
		case Wx2iFlyek_ExpressionConvertor:
			this.filter = new WeChatPackageFilter();
			this.parser = new ZipExpressionSource();
			break;
		case Sg2iFlyek_ExpressionConvertor:
			this.filter = new com.iflytek.inputmethod.expressionconvert.util.DirectoryFilter();
			this.parser = new com.iflytek.inputmethod.expressionconvert.convert.XmlExpressionSource();
			break;
		// This type accepts only entries that pass NumericDirectoryFilter and parses them with
		// BdExpressionConvertor.
		case Bd2iFlyek_ExpressionConvertor:
			this.filter = new NumericDirectoryFilter();
			this.parser = new BdExpressionConvertor();
			break;
		}
	}

	/**
	 * 获取表情包路径
	 * @return 表情包路径
	 */
	public final String getDir() {
		return dir;
	}

	/**
	 * 获取类型
	 * @see com.iflytek.inputmethod.expressionconvert.constant.ExpressionConvertorType
	 */
	public final ExpressionConvertorType getType() {
		return type;
	}
	
	/**
	 * 获取过滤器
	 * 
	 * @see FilenameFilter
	 */
	public final FilenameFilter getFilter() {
		return filter;
	}

	/**
	 * 获取解析引擎
	 * 
	 * @see PackageSource
	 */
	public final PackageSource getParser() {
		return parser;
	}
}
