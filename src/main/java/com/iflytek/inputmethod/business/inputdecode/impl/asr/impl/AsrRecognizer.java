/*
 * Drives a speech recognition session over a background message queue. initialize starts an
 * InitThread, then beginRecognize, endRecognize and abortRecognize move the status field through
 * its states and post EngineMessage commands to the MessageProcessor. Recorded PCM reaches
 * hasRecordData and goes to the AudioProcessor only while the status is beginRec or recognizing
 * and muted is false. Recorders are built with a sample-rate fallback and released on a separate
 * thread. Public calls are synchronized on the instance, and failures return numeric codes that
 * are also logged through BlcManager.
 */
package com.iflytek.inputmethod.business.inputdecode.impl.asr.impl;

import android.content.Context;
import android.util.Log;

import com.iflytek.common.ThreadUtils;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.AsrType;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.impl.recorder.PcmRecordListener;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.impl.recorder.PcmRecorder;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.impl.resource.ResourceHolder;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.impl.vad.EndPointListener;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.impl.vad.VadChecker;
import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.inputmethod.business.operation.entity.CallLog;
import com.iflytek.inputmethod.business.operation.interfaces.BlcManager;
import com.iflytek.inputmethod.interfaces.IFlyApp;
import com.iflytek.inputmethod.interfaces.Settings;
import com.iflytek.util.log.Logging;

import java.util.Date;

/**
 * AsrEngine
 */
public final class AsrRecognizer implements PcmRecordListener
{

	EndPointListener endPointListener = null;

	/**
	 * 回调监听接口
	 */
	AsrRecognizerListener listener = null;

	/**
	 * 录音
	 */
	PcmRecorder recorder = null;
	
	/**
	 * 采样率
	 */
	int sampleRate = 0;

	/**
	 * 消息处理
	 */
	MessageProcessor messageProcessor = null;

	VadChecker vadChecker = new VadChecker();

	/**
	 * 语音引擎状态
	 */
	AsrStatus status = AsrStatus.uninit;

	/**
	 * 是否收到语音结果 没有收到 nomatch 结果为true;
	 */
	boolean resultPending = false;

	ResourceHolder resourceHolder = new ResourceHolder();
	
	String sessionTag = null;

	AudioProcessor audioProcessor = null;

	/**
	 * 当前识别类型
	 */
	AsrType asrType = AsrType.unknown;
	
	/**
	 * When true, hasRecordData drops every buffer, even during an active session.
	 */
	boolean muted = false;

	/**
	 * 识别的语言
	 */
	String language = null;

	/**
	 * Reset and marked at begin, then marked end or abort and finished in endRecognize and
	 * abortRecognize.
	 */
	RecognitionSession session = new RecognitionSession();

	InitThread initThread = null;
	
	CallLog callLog = null;
	
	Context context = null;

	BlcManager blcManager;
	
	Settings settings;
	
	AppConfig appConfig;
	
	/**
	 * Guards construction of a new PcmRecorder in getRecorder.
	 */
	Object recorderLock = new Object();

	final Object syncLock = new Object();
	
	public AsrRecognizer(AsrRecognizerListener listener2,EndPointListener endPointListener, String language)
	{
		this.listener = listener2;
		this.endPointListener = endPointListener;
		this.language = language;
	}

	/**
	 * 生成录音机
	 */
	private PcmRecorder getRecorder(int sampleRate)
	{
		Log.i("AsrEngine", "getRecorder, mSampleRate is "+sampleRate);
		//当录音机没有释放，终端没有停止。录音机对象判空还是有用
		if(null != recorder) {
			//使用中的录音机强制释放
			releaseRecorder();
		}
		// Any exception while constructing or wiring the recorder leaves this null. createRecorder
		// treats null as the signal to try its next sample rate.
		PcmRecorder newRecorder;
		synchronized (recorderLock) {
			try
			{
				newRecorder = new PcmRecorder(sampleRate, 200);
				newRecorder.setRecordListener(this);
			}
			catch (Exception e)
			{
				Log.e("AsrEngine", "getRecorder error", e);
				newRecorder = null;
			}
		}
		return newRecorder;
	}

	/**
	 * 按指定采样率创建录音机，失败时依次尝试16000和8000
	 */
	PcmRecorder createRecorder(int sampleRate)
	{
		Logging.i("AsrEngine", "createRecorder, _sampleRate is " + sampleRate);
		PcmRecorder newRecorder = null;
		// A rate of 0 skips the requested attempt and goes straight to 16000. For example, if
		// 44100 fails, 16000 is tried, then 8000. The field keeps the last rate tried, so it ends
		// at 8000 even when every attempt returns null.
		if (sampleRate != 0)
		{
			this.sampleRate = sampleRate;
			newRecorder = getRecorder(this.sampleRate);
		}
		if (newRecorder == null)
		{
			this.sampleRate = 16000;
			newRecorder = getRecorder(this.sampleRate);
			if (newRecorder == null)
			{
				this.sampleRate = 8000;
				newRecorder = getRecorder(this.sampleRate);
			}
		}
		return newRecorder;
	}

	/**
	 * 投递录音数据
	 */
	boolean putData(byte[] data, int length)
	{
		// Data is only queued here and processed later on the message thread. The method returns
		// true once the message is handed over, without checking addMessage's result.
		if (messageProcessor == null)
		{
			blcManager.addVoiceErrorLog(801999, "putData-null == mMessageProcess ");
			return false;
		}
		EngineMessage msg = new EngineMessage(this);
		msg.type = EngineMessageType.asrPutData;
		msg.data = data;
		msg.length = length;
		messageProcessor.addMessage(msg);
		return true;
	}

	/**
	 * 上传用户数据
	 */
	boolean uploadUserData()
	{
		if (messageProcessor == null)
		{
			blcManager.addVoiceErrorLog(801999, "uploadUserData-null == mMessageProcess ");
			return false;
		}
		// Same queuing pattern as putData, with no payload.
		EngineMessage msg = new EngineMessage(this);
		msg.type = EngineMessageType.asrUploadUserData;
		msg.data = null;
		messageProcessor.addMessage(msg);
		return true;
	}
	
	final void releaseRecorder(){
		Log.i("AsrEngine", "releaseRecorder");
		//在此刻记录结束时间，作为最后的使用时间写入设置项中
		if(null != callLog) {
			callLog.setRecordEnd(new Date());
			settings.setLastUsedTime(callLog.getRecordTime());
		}
		// A new thread is started on every call, so the caller returns without waiting for the
		// recorder to stop. getRecorder, release, endRecognize and abortRecognize all call this,
		// so it can run several times in one session.
		Thread releaseTask = new Thread(new RecorderReleaseTask(this));
		releaseTask.setName("releaseRecorder");
		releaseTask.start();
	}


	/**
	 * 开始听写录音
	 */
	public final synchronized int beginRecognize(AsrType type)
	{		
		int ret = 0;
		if(messageProcessor==null)
		{
			Logging.d("AsrEngine", "beginRecognize __1__ :null == mMessageProcess");
			blcManager.addVoiceErrorLog(801008,"beginRecognize-null == mMessageProcess");
			return 801008;
		}

		// Initialization runs on InitThread, so this allows one 200 ms wait for it before failing
		// with 801007.
		if (status != AsrStatus.inited)
		{
			ThreadUtils.sleep(200);
			if (status != AsrStatus.inited){
				Logging.d("AsrEngine", "beginRecognize __2__ error mStatus :" + status);
				blcManager.addVoiceErrorLog(801007,"beginRecognize:mStatus :" + status);
				ret = 801007;
				return ret;
			}
		}

		// Status becomes beginRec before the message is posted, so hasRecordData starts forwarding
		// audio at once. If posting fails, status is put back to inited.
		session.reset();
		session.markBegin();
		asrType = type;
		status = AsrStatus.beginRec;

		EngineMessage msg = new EngineMessage(this);
		msg.type = EngineMessageType.asrBegin;
		msg.data = type;
		if (!messageProcessor.addMessage(msg))
		{// 正常情况下,不会进来
			Logging.d("AsrEngine", "beginRecognize __3__ :AddMessage failure");
			status = AsrStatus.inited;
			blcManager.addVoiceErrorLog(801006,"beginRecognize-AddMessage failure");
			ret = 801006;
			return ret;
		}
		else
		{
			// Cleared only after the begin message was accepted.
			resultPending = false;
		}
		
		return ret;
	}

	/**
	 * 返回当前引擎状态
	 * 
	 * @return 当前引擎状态
	 */
	public final AsrStatus getStatus()
	{
		return status;
	}

	/**
	 * 初始化识别引擎
	 */
	public final synchronized void initialize(final Context context, final int dataType, final int sampleRate) {
		Logging.i("AsrEngine",  "initialize asr engine current status : " + status);
		// Only an uninit engine is initialized. The thread check below stops a second InitThread
		// while one is still running.
		if (AsrStatus.uninit != status)
		{
			Logging.i("AsrEngine", "initialize asr inted will return : " + status);
			return;
		}
		if (initThread != null && initThread.isRunning())
		{// 防止重复初始化
			Logging.i("AsrEngine", "initialize old thread is run");
			return;
		}

		// The application context must be an IFlyApp, otherwise this cast throws
		// ClassCastException.
		IFlyApp app = (IFlyApp) context.getApplicationContext();
		blcManager = app.getBlcManager();
		settings = app.getSettings();
		appConfig = app.getEnvironment().getAppConfig();
		
		//录音采样率
		this.sampleRate = sampleRate;
		// The rest of the setup happens on InitThread using dataType, and initialize returns
		// before it finishes.
		initThread = new InitThread(this);
		this.context = context;
		initThread.dataType = dataType;
		initThread.start();
	}

	/**
	 * 上传联系人
	 * 
	 * @return 消息是否已投递
	 */
	public final synchronized boolean uploadContact(String[] contactArray)
	{
		// Returns true whenever a processor exists, even if addMessage rejects the message.
		if (messageProcessor != null)
		{
			EngineMessage msg = new EngineMessage(this);
			msg.type = EngineMessageType.asrUploadContact;
			msg.data = contactArray;
			messageProcessor.addMessage(msg);
		}
		else
		{
			blcManager.addVoiceErrorLog(801999,"uploadContact-null == mMessageProcess ");
			return false;
		}

		return true;
	}

	/**
	 * 引擎资源释放
	 */
	public final synchronized void release()
	{
		Logging.i("AsrEngine", "release asr engine current status : " + status);
		// The recorder is released first, even when the engine was never initialized.
		releaseRecorder();
		if (messageProcessor == null )
		{
			return;
		}
		
		if (AsrStatus.uninit == status)
		{
			return;
		}
		// Teardown order: abort any session, stop the init thread, then release the message
		// processor, audio processor and VAD, clear ResourceHolder, and finally return to uninit
		// so initialize can run again.
		abortRecognize();
		initThread.quit();
		initThread = null;

		messageProcessor.release();
		messageProcessor = null;

		audioProcessor.release();
		audioProcessor = null;

		vadChecker.release();

		ResourceHolder.clear();

		status = AsrStatus.uninit;
	}

	/**
	 * 听写录音结束
	 */
	public final synchronized int endRecognize()
	{
		int ret = 0;
		releaseRecorder();
		if (messageProcessor == null)
		{
			Logging.d("AsrEngine", "endRecognize:null == mMessageProcess");
			blcManager.addVoiceErrorLog(801008, "endRecognize-null == mMessageProcess");
			return 801008;
		}

		// From endSpeech the status is left unchanged. From beginRec or recognizing it becomes
		// endRec, which stops hasRecordData from forwarding audio.
		if (status == AsrStatus.beginRec
				|| status == AsrStatus.recognizing
				|| status == AsrStatus.endSpeech)
		{
			session.markEnd();
			session.finish();
			Logging.d("AsrEngine", "endRecognize stop record");
			AsrStatus oldStatus = status;
			if (status != AsrStatus.endSpeech)
			{
				status = AsrStatus.endRec;
			}

			EngineMessage msg = new EngineMessage(this);
			msg.type = EngineMessageType.asrEnd;
			if (!messageProcessor.addMessage(msg))
			{
				// Restores the pre-end status so the caller can retry or abort.
				status = oldStatus;
				ret = 801006;
				blcManager.addVoiceErrorLog(801006,"endRecognize-AddMessage failure");
			}
		}
		else
		{
			Logging.d("AsrEngine", "endRecognize fail status is :" + status);
			ret = 801007;
			blcManager.addVoiceErrorLog(801007,"endRecognize-status is :" + status);
		}
		
		return ret;
	}

	/**
	 * 取消听写
	 */
	public final synchronized int abortRecognize()
	{
		int ret = 0;
		releaseRecorder();
		// An inited engine has no session to abort, so this returns 0. It is checked before the
		// processor null check.
		if (status == AsrStatus.inited)
		{
			Logging.d("AsrEngine", "abortRecognize  not inited " + status);
			return ret;
		}

		if (messageProcessor == null)
		{
			Logging.d("AsrEngine", "abortRecognize  mMessageProcess null  ");
			blcManager.addVoiceErrorLog(801008,"abortRecognize-null == mMessageProcess ");
			return 801008;
		}

		// Any other status, including uninit with a live processor or an already aborted session,
		// falls to the 801007 branch.
		if (status == AsrStatus.beginRec
				|| status == AsrStatus.recognizing
				|| status == AsrStatus.endSpeech 
				|| status == AsrStatus.endRec)
		{
			session.markAbort();
			session.finish();
			Logging.d("AsrEngine", "abortRecognize AddMessage");
			
			EngineMessage msg = new EngineMessage(this);
			msg.type = EngineMessageType.asrAbort;
			AsrStatus oldStatus = status;
			// Switched to abortRec before posting so incoming audio is dropped immediately, and
			// reverted if posting fails.
			status = AsrStatus.abortRec;
			if (!messageProcessor.addMessage(msg))
			{
				Logging.d("AsrEngine", "abortRecognize AddMessage error");
				status = oldStatus;
				ret = 801006;
				blcManager.addVoiceErrorLog(801006,"abortRecognize-AddMessage failure ");
			}
		}
		else
		{
			Logging.d("AsrEngine", "abortRecognize  error status " + status);
			ret = 801007;
			blcManager.addVoiceErrorLog(801007,"abortRecognize-status is "+status);
		}
		
		return ret;
	}

	/**
	 * 录音机数据回调，录音机唯一的数据输出接口
	 */
	@Override
	public final void hasRecordData(byte[] buffer)
	{
		//只在识别进行中接收录音数据
		if (!muted && (AsrStatus.beginRec == status || AsrStatus.recognizing == status)) {
			// The whole buffer is written, and buffer.length is taken as the valid byte count.
			audioProcessor.write(buffer, buffer.length);
		}
	}
}
