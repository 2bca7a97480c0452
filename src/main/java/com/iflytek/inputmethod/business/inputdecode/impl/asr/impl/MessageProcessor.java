package com.iflytek.inputmethod.business.inputdecode.impl.asr.impl;

import com.iflytek.business.speech.msc.impl.MscEngine;
import com.iflytek.business.speech.msc.impl.MscResultStatus;
import com.iflytek.business.speech.msc.impl.MscType;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.AsrType;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.impl.recorder.PcmRecorder;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.impl.resource.ResourceHolder;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.recognizer.MscListener;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Worker thread of the AsrRecognizer: runs its EngineMessages in order against the cloud engine
 * (session begin with the recorder start, audio, end with the result polling, abort, uploads).
 */
final class MessageProcessor extends Thread
{
	public static final String CONTACT = "contact";
	public static final String USER_WORDS = "userword";
	private static final int ERROR_RECORD = 800001;
	private static final int ERROR_TIMEOUT = 800004;
	private static final long RESULT_TIMEOUT = 15000;
	private static final long POLL_INTERVAL = 100;

	private final AsrRecognizer recognizer;
	private final MscEngine engine;
	private final LinkedBlockingQueue<EngineMessage> queue = new LinkedBlockingQueue<EngineMessage>();
	private volatile boolean running = true;

	MessageProcessor(AsrRecognizer recognizer, MscEngine engine)
	{
		super("AsrMessageProcessor");
		this.recognizer = recognizer;
		this.engine = engine;
	}

	boolean addMessage(EngineMessage msg)
	{
		return running && queue.offer(msg);
	}

	void release()
	{
		running = false;
		queue.clear();
		interrupt();
	}

	@Override
	public void run()
	{
		while (running)
		{
			EngineMessage msg;
			try
			{
				msg = queue.take();
			}
			catch (InterruptedException e)
			{
				continue;
			}
			handle(msg);
		}
		engine.sessionEnd("release\0");
		engine.unInitialize();
	}

	private void handle(EngineMessage msg)
	{
		switch (msg.type)
		{
		case asrBegin:
			begin((AsrType) msg.data);
			break;
		case asrPutData:
			if (recognizer.status == AsrStatus.abortRec)
			{
				break;
			}
			if (engine.putAudioData((byte[]) msg.data, msg.length))
			{
				poll();
			}
			else
			{
				fail(engine.getErrorCode());
			}
			break;
		case asrEnd:
			end();
			break;
		case asrAbort:
			queue.clear();
			engine.sessionEnd("user abort\0");
			recognizer.status = AsrStatus.inited;
			break;
		case asrUploadContact:
			boolean contactOk = engine.uploadContact((String[]) msg.data);
			if (contactOk)
			{
				ResourceHolder.put(CONTACT, engine.GetContactGrammarID());
			}
			if (recognizer.listener != null)
			{
				recognizer.listener.onUploadFinished(contactOk);
			}
			break;
		case asrUploadUserData:
			String words = ResourceHolder.get(USER_WORDS);
			boolean wordsOk = words != null && engine.uploadUserWord(words, new String[1]);
			if (recognizer.listener != null)
			{
				recognizer.listener.onUploadFinished(wordsOk);
			}
			break;
		default:
			break;
		}
	}

	private void begin(AsrType type)
	{
		String name = type == AsrType.keyword ? MscType.keyword.toString()
				: type == AsrType.contact ? MscType.contact.toString() : MscType.sms.toString();
		PcmRecorder pcmRecorder;
		synchronized (recognizer.recorderLock)
		{
			pcmRecorder = recognizer.createRecorder(recognizer.sampleRate);
			recognizer.recorder = pcmRecorder;
		}
		if (pcmRecorder == null)
		{
			fail(ERROR_RECORD);
			return;
		}
		if (!engine.sessionBegin(name, name, recognizer.sampleRate))
		{
			fail(engine.getErrorCode());
			return;
		}
		recognizer.vadChecker.reset();
		if (!pcmRecorder.startRecording())
		{
			fail(ERROR_RECORD);
		}
	}

	private void end()
	{
		if (recognizer.status == AsrStatus.abortRec)
		{
			return;
		}
		if (!engine.endPutData())
		{
			fail(engine.getErrorCode());
			return;
		}
		long last = System.currentTimeMillis();
		while (running && recognizer.status != AsrStatus.abortRec && !recognizer.resultPending)
		{
			MscResultStatus status = poll();
			if (status == MscResultStatus.error)
			{
				return;
			}
			long now = System.currentTimeMillis();
			if (status == MscResultStatus.hasResult)
			{
				last = now;
			}
			else if (now - last > RESULT_TIMEOUT)
			{
				fail(ERROR_TIMEOUT);
				return;
			}
			try
			{
				Thread.sleep(POLL_INTERVAL);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
		engine.sessionEnd("\0");
		recognizer.status = AsrStatus.inited;
	}

	/**
	 * Fetches one result; the last one sets resultPending, which ends the polling.
	 */
	private MscResultStatus poll()
	{
		MscResultStatus status = engine.getResultStatus();
		if (status == MscResultStatus.error)
		{
			fail(engine.getErrorCode());
		}
		else if (status == MscResultStatus.hasResult || status == MscResultStatus.resultOver)
		{
			boolean last = status == MscResultStatus.resultOver;
			if (last)
			{
				recognizer.resultPending = true;
			}
			if (recognizer.listener != null)
			{
				recognizer.listener.onResult(MscListener.parseSmsResult(text(engine.getResult()), last));
			}
		}
		return status;
	}

	private void fail(int errorCode)
	{
		engine.sessionEnd("error\0");
		recognizer.releaseRecorder();
		recognizer.status = AsrStatus.inited;
		if (recognizer.listener != null)
		{
			recognizer.listener.onError(errorCode);
		}
	}

	private static String text(byte[] data)
	{
		if (data == null)
		{
			return "";
		}
		try
		{
			return new String(data, "utf-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return new String(data);
		}
	}
}
