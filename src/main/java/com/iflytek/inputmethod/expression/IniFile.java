/*
 * Holds a parsed INI file as a sorted map from section name to a sorted map of keys and values.
 * The reader constructor parses lines and then clears the inherited enabled flag to mark the
 * object loaded. getSection and mergeFrom work only with loaded objects, and mergeFrom layers
 * another file's keys over this one's.
 */
package com.iflytek.inputmethod.expression;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 定义INI配置类类
 * 
 * 
 */
public final class IniFile extends BaseOptions{


	protected TreeMap sections;


	public IniFile(IniFile source)
	{
		super(source);
		sections = new TreeMap();
        TreeMap smap = null;
		// Only a loaded source has its sections copied, with each inner map copied into a new
		// TreeMap, so merging into the copy leaves the source unchanged.
		if (!source.enabled) {
			smap = source.sections;
		}
		if (smap != null) {
		    Map.Entry me;
		    TreeMap item;
		    
			Iterator iterator = smap.entrySet().iterator();
			while (iterator.hasNext()) {
				me = (Map.Entry)iterator.next();
				item = (TreeMap)me.getValue();
				String key = new String((String)me.getKey());
				TreeMap result = new TreeMap();
				if (item != null) {
					Iterator subit = item.entrySet().iterator();
					while (subit.hasNext()) {
						Map.Entry mentry = (Map.Entry) subit.next();
						String tempKey = new String((String)mentry.getKey());
						String value = new String((String)mentry.getValue());
						result.put(tempKey, value);
					}
				}
				sections.put(key, result);
			}
		}

	}
	
	/**
	 * 
	 * 	构造函数
	 * @param bufferedReader 配置文件的读取器
	 */
	public IniFile(BufferedReader bufferedReader) throws IOException 
	{
		// enabled stays true while parsing and also when the reader is null. In that case sections
		// is never created and getSection returns null.
		enabled = true;
		if (bufferedReader != null) {
			this.sections = new TreeMap();
			// 读取普通inifile格式
			parseLines(bufferedReader);
		}
	}


	/**
	 * 
	 * 从流中解析ini格式的文件
	 * parseLines
	 * @return void
	 * @throws
	 */
	private void parseLines(BufferedReader bufferedReader) throws IOException 
	{
		String lineStr;
		TreeMap sectionMap = null;
		boolean header = true;
		String BOM = "\ufeff";
		
		while ((lineStr = bufferedReader.readLine()) != null)
		{
			lineStr = lineStr.trim();
			// Only the first line can carry a byte order mark, and trim does not remove it, so it
			// is cut here.
			if (header)
			{
				// 剔除BOM头文件
				if (lineStr.startsWith(BOM)) {
					lineStr = lineStr.substring(1);
				}
				header = false;
			}
			//继续处理其他内容，以"#"开头的是注释部分，不处理。
			if (lineStr.startsWith("#"))
				continue;
			//以中括号包括起来的节点名不能为空。
			if (lineStr.startsWith("[") && lineStr.endsWith("]")) 
			{
				// An empty name such as [] is ignored, so later keys keep going into the previous
				// section. A repeated name replaces the earlier section with a new, empty one.
				String keyStr = lineStr.substring(1, lineStr.length() - 1);
				if (keyStr.length() > 0) {
					sectionMap = new TreeMap();
					sections.put(keyStr, sectionMap);
				}	
			}	
			else if(lineStr.contains("="))//内容包含“=”。
			{
				// Lines split at the first =, so a = b=c gives key a and value b=c. Keys before
				// any section header and empty keys are dropped, and a repeated key keeps its last
				// value.
				int sep = lineStr.indexOf("=");
				String key = lineStr.substring(0, sep).trim();
				String value = lineStr.substring(sep+1).trim();
				if (key.length() > 0 && sectionMap != null) 
				{
					sectionMap.put(key, value);
				}
			}
		}
		enabled = false;
	}

	/**
	 * 
	 * 获取节点数据，如果不成功则返回null 功能描述
	 * 
	 * @param key
	 *            参数 return 返回类型
	 * @exception
	 */
	public final TreeMap getSection(String key) {
		if (!enabled && sections != null)
			return (TreeMap) sections.get(key);
		return null;
	}
	
	/**
	 * 合并配置
	 * @param iIniFile 要合并进来的配置
	 * @return boolean 是否合并成功
	 */
	public final boolean mergeFrom(IniFile iIniFile) {
		// A null argument counts as merged with nothing changed, and an unloaded argument is
		// refused with false.
		if (iIniFile == null) {
			return true;
		}
		if (iIniFile.getEnabled()) {
			return false;
		}
		if (sections == null)
			sections = new TreeMap();
		TreeMap smap = null;
		if (!iIniFile.enabled)
			smap = iIniFile.sections;
		Iterator iterator = smap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry1 = (Map.Entry) iterator.next();
			Object key1 = entry1.getKey();
			// A section missing here is added by reference to the argument's map. For a shared
			// section the argument's keys overwrite this one's: {w=1,h=2} merged with {w=3} gives
			// {w=3,h=2}.
			if (!sections.containsKey(key1)) {
				sections.put(key1, entry1.getValue());
				continue;
			}
			TreeMap tmpTree2 = (TreeMap) sections.get(key1);
			if (entry1.getValue() != null) {
				Iterator iterator1 = ((TreeMap) entry1.getValue()).entrySet().iterator();
				while (iterator1.hasNext()) {
					Map.Entry entry2 = (Map.Entry) iterator1.next();
					tmpTree2.put(entry2.getKey(), entry2.getValue());
				}
			}
		}
		enabled = false;
		
		return true;
		
	}




}
