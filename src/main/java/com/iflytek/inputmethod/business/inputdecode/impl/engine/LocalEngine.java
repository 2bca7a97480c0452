package com.iflytek.inputmethod.business.inputdecode.impl.engine;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.CustomPhrases;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.SmartResult;
import com.iflytek.util.log.Logging;

import java.io.FileDescriptor;

/**
 * 输入引擎
 */
public class LocalEngine
{
    private static final String TAG = LocalEngine.class.getSimpleName();
	/**
	 * Runs once, when the class is first initialized, so the library is loaded before any native
	 * method here can be reached.
	 */
	static
	{
		try
		{
			// System.loadLibrary takes the bare name; on Android this resolves to
			// libsmartaiwrite-jni-v11.so in the app's native library directory.
			System.loadLibrary( "smartaiwrite-jni-v11" );
		}
		catch ( UnsatisfiedLinkError e )
		{
            // The failure is only logged and the class still initializes. The first native call
            // afterwards throws UnsatisfiedLinkError, so a missing library shows up at use rather
            // than here.
            Logging.e(TAG,"ERROR: Could not load smartawrite_jni library.");
		}
	}

	/**
	 * 释放引擎
	 * */
    public static native void nativeSmartReleaseEngine();

	/**
	 * 智能拼音
	 *
	 * @return
	 */
    public static native boolean nativeSmartInitEngine();

	/**
	 * 加载主词库
	 *
	 * @param fd
	 * @param offset
	 * @param length
	 * @return
	 */
    public static native boolean nativeSmartLoadMainDict(FileDescriptor fd,
			long offset, long length);

	/**
	 * 加载热词库
	 *
	 * @param absolutePath
	 * @return
	 */
    public static native boolean nativeSmartLoadHotDict(String absolutePath);

	/**
	 * 加载lm词库
	 * @param fd
	 * @param offset
	 * @param length
	 * @return
	 */
    public static native boolean nativeSmartLoadAuxiDict(FileDescriptor fd,
			long offset, long length);

	/**
	 * 加载用户词库
	 *
	 * @param absolutePath
	 * @return
	 */
    public static native boolean nativeSmartLoadUserDict(String absolutePath);

	/**
	 * 加载mapping
	 *
	 * @param fd
	 * @param offset
	 * @param length
	 * @return
	 */
    public static native boolean nativeSmartLoadMapping(FileDescriptor fd,
			long offset, long length);

	/**
	 * 加载symbols
	 *
	 * @param fd
	 * @param offset
	 * @param length
	 * @return
	 */
    public static native boolean nativeSmartLoadSymbols(FileDescriptor fd,
			long offset, long length);

	/**
	 * Load classes dictionary
	 *
	 * @param fd
	 * @param offset
	 * @param length
	 * @param isPreferClouldModel
	 * @return If there are classes dictionary, return ClassDictInfo; Othrewise,
	 *         return null
	 */
    public static native ClassDictInfo nativeSmartLoadInternalClsDict(
			FileDescriptor fd, long offset, long length,
			boolean isPreferClouldModel);

	/**
	 * Load classes dictionary
	 *
	 * @param absolutePath
	 * @param isPreferClouldModel
	 * @return If there are classes dictionary, return ClassDictInfo; Othrewise,
	 *         return null
	 */
    public static native ClassDictInfo nativeSmartLoadClassDict(
			String absolutePath, boolean isPreferClouldModel);

	/**
	 * Detach classes dictionary
	 *
	 * @param clsName
	 * @return true when success
	 */
    public static native boolean nativeSmartDetachClassDict(String clsName);

	/**
	 * 加载用户自定义词库
	 *
	 * @param absolutePath
	 * @param type
	 * @param enable
	 */
    public static native int nativeSmartLoadCustomDict(String absolutePath,
			int type, boolean enable);

	/**
	 * 加载用户自定义词库
	 *
	 * @param fd
	 * @param offset
	 * @param length
	 * @param type
	 * @param enable
	 */
    public static native int nativeSmartLoadInternalCustomDict(
			FileDescriptor fd, long offset, long length, int type,
			boolean enable);

	/**
	 * 设置输入引擎选项
	 *
	 * @param mode
	 *            :输入方法
	 * @param isChs
	 *            :是否是中文简体
	 */
    public static native void nativeSmartSetInputMethod(int mode, int isChs);

	/**
	 * 智能拼音解析出来的按键
	 *
	 * @return
	 */
    public static native char[] nativeSmartGetParsedKeys();

	/**
	 * 处理输入的键值
	 **
	 * @param stroke
	 *            输入键值
	 * @param emitKeys
	 *            存储解析得到按键的数组
	 * @param selectedKey
	 *            如果键是空格，键字母个数为0
	 * @return 存储解析得到按键的个数
	 */
    public static native int nativeSmartProcessInputKeys(String stroke,
			int[] emitKeys, char selectedKey);

	/**
	 * 智能拼音输入法开始一次事务处理，每次前台发送按键前，调用此方法
	 *
	 * @param deflag
	 */
    public static native void nativeSmartBeginKeyProcessingSession(int deflag);

	/**
	 * 获得候选结果
	 *
	 * @param backcallkey
	 * @return
	 */
    public static native SmartResult nativeSmartGetEmitStrings(int backcallkey);

	/**
	 * 获得补字结果
	 *
	 * @param backcall_key
	 * @return
	 */
    public static native char[] nativeSmartGetEmitKeys(int backcall_key);

	/**
	 * 获得组合按键
	 *
	 * @param backcall_key
	 * @return
	 */
    public static native char[] nativeSmartGetCombinationKeys(int backcall_key);

	/**
	 * 获得组合按键的个数
	 *
	 * @return
	 */
    public static native int nativeSmartGetCombinationKeysCount();

	/**
	 * 保存用户词库
	 *
	 * @param absolutePath
	 * @param type
	 * @return
	 */
    public static native boolean nativeSmartSaveUserWords(String absolutePath,
			int type);

	/**
	 * 获得用户自定义词典词条数
	 *
	 * @return
	 */
    public static native int nativeSmartGetCustomPhraseCnt();

	/**
	 * 获得用户自定义词典中的词条
	 *
	 * @param index
	 *            词条位置
	 * @return
	 */
    public static native CustomPhrases nativeSmartGetCustomPhrase(int index);

	/**
	 * 导入用户词库
	 *
	 * @param absolutePath:
	 *            导入的地址
	 * @return
	 */
    public static native boolean nativeSmartImportUserDirs(String absolutePath);

	/**
	 * 添加用户自定义词典
	 *
	 * @param emitKeys
	 * @param string
	 * @param type
	 * @return
	 */
    public static native boolean nativeSmartAddCustomPhrase(char[] emitKeys,
			char[] string, int type);

	/**
	 * 删除自定义词典中的词
	 *
	 * @param emitKeys
	 * @param emitStrings
	 * @return
	 */
    public static native boolean nativeSmartDelCustomPhrase(char[] emitKeys,
			char[] emitStrings);

	/**
	 * 设置自定义词典位置
	 *
	 * @param pos
	 * @return
	 */
    public static native boolean nativeSmartSetCustomPhrasesPos(int pos);

	/**
	 * 自定义词典存盘
	 *
	 * @param absolutePath
	 * @param type
	 * @return
	 */
    public static native boolean nativeSmartSaveCustomPhrases(
			String absolutePath, int type);

	/**
	 * 添加用户自定义编码片段
	 *
	 * @param codes
	 * @param type
	 * @return
	 */
    public static native boolean nativeSmartAddUserCode(char[] codes, int type);

	/**
	 * 添加用户自定义词
	 *
	 * @param code
	 * @param type
	 * @return
	 */
    public static native boolean nativeSmartAddUserWord(char[] code, int type);

	/**
	 * 删除从引擎添加到用户词库中的词
	 *
	 * @param string
	 * @param isAddedCnt
	 * @return
	 */
    public static native boolean nativeSmartDeleteUserWord(char[] string,
			boolean isAddedCnt);

	/**
	 * 得到用户词数量
	 *
	 * @param type
	 * @return
	 */
    public static native int nativeSmartGetUserWordsCount(int type);

	/**
	 * 从用户词库中获取词条
	 *
	 * @param type
	 * @param pos
	 * @return
	 */
    public static native char[] nativeSmartGetUserWord(int type, int pos);

	/**
	 * 从用户词库中获取词条
	 *
	 * @param pos
	 * @return
	 */
    public static native EngineWord nativeSmartGetUserWord(int pos);

	/**
	 * 导入用户词库
	 *
	 * @param absolutePath
	 * @param enType
	 * @return
	 */
    public static native int nativeSmartImportUserDirs(String absolutePath,
			int enType);

	/**
	 * 清除用户词库
	 *
	 * @param type
	 * @return
	 */
    public static native boolean nativeSmartDeleteUserWords(int type);

	/**
	 * 设置繁简转化类型
	 *
	 * @param convertType
	 */
    public static native void nativeSmartSetCodeConvertType(int convertType);

	/**
	 * 设置日志文件
	 *
	 * @param absolutePath
	 * @return
	 */
    public static native boolean nativeSmartSetLogFile(String absolutePath);

	/**
	 * 设置模糊音类型
	 *
	 * @param type
	 */
    public static native void nativeSmartSetFuzzyPinyinRules(int type);

	/**
	 * 添加汉字笔顺结果
	 *
	 * @param backcallKey
	 * @return
	 */
    public static native int nativeSmartStrokeFilter(int backcallKey);

	/**
	 * 查询首字母结果
	 *
	 * @param emitKeys
	 * @param full
	 * @param isSelected
	 * @return
	 */
    public static native int nativeSmartQueryWordInfo(char[] emitKeys,
			boolean full, boolean isSelected);

	/**
	 * 设置按照前台需求保留的按键
	 *
	 * @param reservedKey
	 *            保留的按键，比如要求显示小数点，就v不能拆分该字符
	 * @return 是否设置成功支持
	 */
    public static native int nativeSmartSetReservedStates(int reservedKey);

	/**
	 * 获得更多候选的结果
	 *
	 * @return
	 */
    public static native int nativeSmartGetMoreOutputStringCount();

	/**
	 * 得到当前输出串的数量
	 *
	 * @param isResetOutputCnt
	 *            是否需要重置
	 * @return
	 */
    public static native int nativeSmartGetOutputStringCount(
			boolean isResetOutputCnt);

	/**
	 * 判断是否有联想
	 *
	 * @param emitKeys
	 * @param isRecurKey
	 * @return
	 */
    public static native int nativeSmartGetWordAssociation(char[] emitKeys,
			boolean isRecurKey);

	/**
	 * 工具函数，英文staus和中文staus相互转化
	 *
	 * @param data
	 * @param type
	 * @return
	 */
    public static native String nativeSmartUtilChineseConvert(char[] data,
			int type);

	/**
	 * 将按键转为其对应的拼音字符串
	 *
	 * @param data
	 * @return
	 */
    public static native String nativeSmartUnicodeToPinyin(char[] data);

	/**
	 * 将Unicode转为显示字符串
	 *
	 * @param data
	 * @return
	 */
    public static native String nativeSmartToVisibleString(char[] data);

	/********************** HCR ************************/

	/**
	 * Get recognition result
	 *
	 * @param value
	 *            Buffer that receives the recognition result
	 */
    public static native int nativeHcrGetRecogResult(short[] value);

	/**
	 * Get current actual writing area
	 *
	 * @param value
	 *            Buffer that receives the stroke bound
	 */
    public static native int nativeHcrGetStrokeBound(int[] value);

	/**
	 * Initialize writing area
	 *
	 * @param width
	 *            The width of writing area
	 * @param height
	 *            The height of writing area
	 * @param left
	 *            The left of writing area
	 * @param right
	 *            The right of writing area
	 */
    public static native int nativeHcrSetWritingArea(int width, int height,
			int left, int right);

	/**
	 * Initialize HCR engine
	 *
	 * @param hcrResource
	 *            The descriptor of the resource file
	 * @param startOffset
	 *            The start offset of the resource in the file
	 * @param length
	 *            The length of the resource
	 * @param useUserDict
	 *            Whether the user dictionary is used
	 * @return 0 if no error is occurred
	 */
    public static native int nativeHcrInit(FileDescriptor hcrResource,
			long startOffset, long length, short useUserDict);

	/**
	 * Finalize real-time recognition
	 *
	 * @return 0 if no error is occurred
	 */
    public static native int nativeHcrExitRealTimeRecog();

	/**
	 * Finalize HCR engine and release resources
	 *
	 * @return 0 if no error is occurred
	 */
    public static native int nativeHcrExit();

	/**
	 * Get HCR engine status
	 *
	 * @param whichParam
	 *            Which HCR status you want to know
	 * @return HCR status code if no error is occurred
	 */
    public static native int nativeHcrGetParam(int whichParam);

	/**
	 * Set HCR engine status
	 *
	 * @param whichParam
	 *            Which HCR status you want to set
	 * @param setting
	 *            Set value
	 * @return 0 if no error is occurred
	 */
    public static native int nativeHcrSetParam(int whichParam, int setting);

	/**
	 * Process input points
	 *
	 * @param xArray
	 *            The x-coordinate lists of input points
	 * @param yArray
	 *            The y-coordinate lists of input points
	 *
	 * @return New character plug if a new character plug is generated,
	 *         HCR_PLUG_IGNORED if no new character plug will be generated,
	 *         otherwise error code
	 *
	 * @throws RuntimeException
	 *             Exception threw when inputs are invalid
	 */
    public static native int nativeHcrProcessPoints(int[] xArray, int[] yArray);

	/**
	 * Update recognition result
	 *
	 * @param hot_word_count
	 *            If hot equal to 0, we'll get recognition result only
	 *            considering config (PG_PUB_HOTDICT==false),If hot larger than
	 *            0, we'll get recognition result considering config and config
	 *            (PG_PUB_HOTDICT==true), otherwise PG_PUB_HOTDICT set to true
	 *
	 * @throws RuntimeException
	 *             Exception threw when inputs are invalid
	 */
    public static native int nativeHcrUpdateRecogResult(int hot_word_count);

	/**
	 * @param x
	 * @param Y
	 * @param LearnChars
	 * @return
	 */
    public static native int nativeHcrStmLearnChar(int[] x, int[] Y,
			short LearnChars);

	/**
	 * Recognize A script of character or gesture
	 *
	 * @param xArray
	 *            X axis of a script of character or gesture
	 * @param yArray
	 *            Y axis of a script of character or gesture
	 * @param result
	 *            Final recognition result
	 *
	 * @return Size of final result, negative value if an error is occurred
	 */
    public static native int nativeHcrRecognize(int xArray[], int yArray[],
			short[] result);

	/**
	 * Preprocess character model
	 *
	 * @param using_udict
	 */
    public static native int nativeHcrStmUpdate(int using_udict);

	/**
	 * Save hcr dict to filename
	 *
	 * @param filename
	 */
    public static native int nativeHcrSaveHCRUDict(String filename);

	/**
	 * Initialize real-time recognition
	 *
	 * @return 0 if no error is occurred
	 */
    public static native int nativeHcrInitRealTimeRecog();

	/**
	 * Initialize HCR adaptation with the given file
	 *
	 * @param filename
	 */
    public static native int nativeHcrInitHCRAdapt(String filename);

}
