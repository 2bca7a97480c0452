/*
 * Declares the speech-recognition contract the input method uses. It has constants that choose the
 * engine combination and a lifecycle: initialize, register a listener and callback, then start,
 * stop, abort or retry recognition, and finally release. A separate block of operations covers the
 * AiTalk engine: resource checks, library loading, lexicon, user-word and contact upload, and its
 * own listener. As an interface it holds no state. The only call order it sets is the one in its
 * method comments, such as calling initialize when speech input is first used.
 */
package com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces;

import com.iflytek.business.speech.msc.impl.MscType;

/**
 * 语音类相关接口
 */
public interface AsrInput
{
	/**
	 * 使用Msc引擎
	 */
	public static final int ENGINE_MSC = 0;
	/**
	 * 使用AiTalk引擎
	 * */
	public static final int ENGINE_AITALK = 1;
	/**
	 * MSC和AITALK融合
	 * */
	public static final int ENGINE_MSC_AITALK = 2;

	/**
	 * MSC和Whisper融合
	 * */
	public static final int ENGINE_MSC_WHISPER = 3;

	/**
	 * 作用：初始化引擎 输入：在语音输入第一次被调用时，需要调用此方法 说明：
	 * 这里初始化分2个部分：SpeechConfig=appid=YOUR_APP_ID,usr=YOUR_USER&
	 * confPath=/skin/unzip/msc/msc.cfg 第二个部分为联想扩充词库的配置文档
	 */
	void initialize();

	/**
	 * 作用：设置语音回调接口以及上层输入接口 输入：AsrInputListener接口 AsrCallback接口
	 * 输出：空<br>
	 * 说明：AsrInputListener接口响应语音输入状态的回调接口，主要是语音识别引擎状态的回调，包括音量变化、识别开始、
	 * 识别结束、识别错误等<br>
	 * AsrCallback接口响应输入模块的接口。包括显示输入模式的切换、写入词表、显示语音识别结果<br>
	 */
	void setListener(AsrInputListenner listener);

	/**
	 * Registers the input-module callback described in the setListener comment; the listener and
	 * the callback are set by separate calls.
	 */
	void setAsrCallBack(AsrCallback callback);

	void initSpeechRecognize(int engineMode, int languageMode);

	/**
	 * The two overloads differ only in whether a language mode is passed with the start request.
	 */
	void startSpeechRecognize(MscType type);

	void startSpeechRecognize(MscType type, int languageMode);

	/**
	 * 作用：停止语音识别引擎 输入：空 输出：空 说明：引擎正常关闭
	 */
	void stopSpeechRecognize();

	/**
	 * 作用：中断语音识别引擎 输入：空 输出：空 说明：中断引擎运行，直接关闭
	 */
	void abortSpeechRecognize();

	/**
	 * Retry comes both with and without a language mode, mirroring the two start overloads.
	 */
	void retrySpeechRecognize(int languageMode);
	
	void retrySpeechRecognize();
	
	/**
	 * 作用：释放语音库 输入：空 输出：空 说明：卸载引擎并且释放语音库内存空间，最彻底
	 */
	void releaseAsrEngine();

	/**
	 * 释放语音资源
	 */
	void recycle();

	// Aitalk
	void createAitalkRecognize(AitalkInputListener listener);

	void initAitalkRecognize(String PATH, int mode, int appid,
			AitalkInputListener listener);

	int checkAitalkResource(String PATH, int appid, int mode);

	int setAitalkRecoMode(int sid);

	boolean isAitalkInited();

	int getAitalkSubVer();

	void setAitalkParam(int index, int value);

	boolean uploadUserWord(String userword,
			String[] lexiconIdentify);

	boolean loadAitalkLibrary(String workPath, int appid);

	boolean uploadContact(String[] contacts);

	void addLexicon(String lexiconIdentify, int addMode, int type,
			String[] data);

	void addLexicon(String[] data);

	void releaseLock(int lockValue);

	void releaseAitalkRecognize();

	void setAitalkInputListener(AitalkInputListener inputListener);

	void collectErrorLogWithDetail();
}
