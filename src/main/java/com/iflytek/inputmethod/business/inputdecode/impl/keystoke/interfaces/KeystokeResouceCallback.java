/*
 * Callback through which the key-stroke decoder fetches its resources: dictionary file names, a
 * fuzzy-rule value, map asset descriptors and a 26-key fuzzy XML parser.
 */
package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces;

import android.content.res.AssetFileDescriptor;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;

public interface KeystokeResouceCallback {

	public String getHotWordFullName();

	public String getUserDictFullName();

	public int getFuzzyRules();

	public AssetFileDescriptor getPinyinMapFd();

	public AssetFileDescriptor getStrokeMapFd();

	public AssetFileDescriptor getEnglishMapFd();

	public AssetFileDescriptor getSymbolsFd();

	public XmlResourceParser get26KeyFuzzyXml();

	/**
	 * The returned TypedArray is what the three getKeymap methods read, so it must be obtained
	 * first.
	 */
	public TypedArray obtainKeyMapAttributes(XmlResourceParser parser);

	public String getKeymapKey(TypedArray a);

	public String getKeymapProp(TypedArray a);

	public String getKeymapMapstr(TypedArray a);

}
