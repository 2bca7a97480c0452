package com.iflytek.inputmethod.business.inputdecode.impl.asr.impl;

import com.iflytek.business.speech.msc.impl.MscEngine;

/**
 * Initializes the AsrRecognizer off the caller's thread: logs in to the cloud engine, starts the
 * VAD and the message and audio processors, then reports onInit.
 */
final class InitThread extends Thread
{
	private static final int INIT_TIMEOUT = 10000;

	private final AsrRecognizer recognizer;
	/** Language of the recognition (MscConfig.LANGUAGE_*). */
	int dataType;
	private volatile boolean running;

	InitThread(AsrRecognizer recognizer)
	{
		super("AsrInitThread");
		this.recognizer = recognizer;
	}

	@Override
	public synchronized void start()
	{
		running = true;
		super.start();
	}

	@Override
	public void run()
	{
		try
		{
			MscEngine engine = new MscEngine(recognizer.context, recognizer.appConfig);
			engine.setLanguage(dataType);
			boolean loggedIn = engine.initialize(recognizer.appConfig.getAid(), INIT_TIMEOUT);
			if (!running)
			{
				return;
			}
			recognizer.vadChecker.start();
			synchronized (recognizer)
			{
				recognizer.audioProcessor = new AudioProcessor(recognizer);
				recognizer.messageProcessor = new MessageProcessor(recognizer, engine);
				recognizer.messageProcessor.start();
				recognizer.status = AsrStatus.inited;
			}
			if (recognizer.listener != null)
			{
				recognizer.listener.onInit(loggedIn ? 0 : engine.getErrorCode());
			}
		}
		finally
		{
			running = false;
		}
	}

	boolean isRunning()
	{
		return running;
	}

	void quit()
	{
		running = false;
		interrupt();
	}
}
