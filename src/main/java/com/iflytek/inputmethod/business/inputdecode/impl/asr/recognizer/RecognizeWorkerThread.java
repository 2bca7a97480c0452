/*
 * Runs one speech-recognition session at a time on a dedicated thread. Callers post WorkMessages
 * to a blocking queue, and threadProc handles them in arrival order. AUDIOBEGIN resets VAD, tunes
 * the recognizers from engine.callback, opens a recorder with a sample-rate fallback and starts
 * the MSC or aitalk recognizer. AUDIOWRITE and AUDIOEND feed captured bytes through processAudio,
 * which runs Vad2, forwards its output to the active recognizer and keeps a copy in
 * engine.audioBuffers so the RETRY messages can replay the session without recording again. Most
 * state lives on the shared MscAsrEngine, and errors go to engine.handler as message 1 carrying a
 * code.
 */
package com.iflytek.inputmethod.business.inputdecode.impl.asr.recognizer;

import com.iflytek.audio.AudioCapture;
import com.iflytek.business.speech.msc.impl.MscLog;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.thread.BaseThread;
import com.iflytek.util.log.Logging;
import com.iflytek.vad.Vad2;

import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.concurrent.LinkedBlockingQueue;

public final class RecognizeWorkerThread extends BaseThread {
	/**
	 * Set true by abortSpeechRecognize and reset only by a RETRY message; both replay loops return
	 * as soon as they see it set.
	 */
	private boolean stopped;
	final MscAsrEngine engine;
	/**
	 * Reused VAD record that Vad2 fills in place on each call, so its fields describe only the
	 * latest checkVAD, fixFetchData or getVadAudioInfo call.
	 */
	private com.iflytek.vad.VadData vadData = new com.iflytek.vad.VadData();
	/**
	 * Unbounded queue, so postMessage does not block the caller, while take() in threadProc blocks
	 * the worker until a message arrives.
	 */
	private LinkedBlockingQueue<WorkMessage> messageQueue = new LinkedBlockingQueue<WorkMessage>();

	public RecognizeWorkerThread(MscAsrEngine mscAsrEngine)
	{
		super();
		engine = mscAsrEngine;
	}

	/**
	 * Callable from any thread; threadProc processes the messages in FIFO order.
	 */
	public final boolean postMessage(WorkMessage workMessage)
	{
		return messageQueue.add(workMessage);
	}

	/**
	 * NoSuchElementException is swallowed because the worker's take() can empty the queue between
	 * isEmpty() and remove().
	 */
	public final void clearMessages()
	{
		try {
			while (!messageQueue.isEmpty()) {
				messageQueue.remove();
			}
		} catch (NoSuchElementException ex) {
		}
	}
	
	@Override
	protected final void threadProc() {
		setPriority(Thread.MAX_PRIORITY);
		while (running) {
			WorkMessage workMessage;
			try {
				// Blocks until a message is queued; an interrupt only re-checks running, so the
				// loop ends only when running turns false.
				workMessage = messageQueue.take();
				if (workMessage == null) {
					continue;				
				}
			} catch (InterruptedException ex) {
				continue;
			}
			
			if (Logging.isDebugLogging()) {
				Logging.d(MscAsrEngine.TAG, "Message: " + workMessage.type);
			}
			
			switch (workMessage.type) {			
			case RETRY:
				stopped = false;
				// A data value of 1 selects an aitalk replay; any other value replays the saved
				// buffers into the MSC recognizer.
				if ((Integer)workMessage.data == 1) {
					// An aitalk replay needs saved audio and an aitalk recognizer; without them,
					// error 801010 goes to the handler and nothing starts.
					if (engine.audioBuffers == null || engine.audioBuffers.isEmpty() || engine.aitalkRecognizer == null) {
						MscLog.appendLog("retryAitalkRecognizeSelf no data");
				        engine.handler.sendMessage(engine.handler.obtainMessage(1, Integer.valueOf(801010)));        
						break;
					}
					engine.engineType = engine.aitalkType;
					engine.sessionMode = 1;
					// Only starts the aitalk session; the saved buffers are fed later by
					// RETRY_AITALK_REAL, which requires the sessionMode 1 set just above.
					engine.aitalkRecognizer.startTalk(engine.aitalkCallback, engine.callback != null ? engine.callback.getAitalkScene() : "sms.irf");
				} else {
					retryMscRecognize();
				}
				break;
			case RETRY_AITALK_REAL:
				retryAitalkRecognize();
				break;
			case AUDIOBEGIN:
				if (Logging.isDebugLogging()) {
					Logging.d(MscAsrEngine.TAG, "startSpeechRecognizeSelf");
				}
				
				engine.sessionMode = 0;
				engine.stopped = false;
				// audioBuffers collects this session's VAD output for later replays, so every
				// begin empties it.
				if (engine.audioBuffers == null) {
					engine.audioBuffers = new ArrayList<byte[]>();
				} else {
					engine.audioBuffers.clear();
				}

				MscLog.appendLog("onMessage.AudioBegin");
				Vad2.reset();
					
				if (engine.callback != null) {
					final int vadSpeechTail = engine.callback.getVadSpeechTailParam();
					// retryCount caches the last applied speech-tail value, so the VAD, MSC and
					// aitalk end-point settings are pushed only when it changes; the MSC
					// end-of-speech is 1000 above the VAD tail, e.g. 700 gives 1700.
					if (engine.retryCount != vadSpeechTail) {
						engine.retryCount = vadSpeechTail;
						Vad2.setEndPointParam(vadSpeechTail);
						engine.mscRecognizer.setVadEos(vadSpeechTail + 1000);
						if (engine.aitalkRecognizer != null && MscAsrEngine.isAitalkMode(engine)) {
							// 110: aitalk VAD tail parameter
							engine.aitalkRecognizer.setAitalkParam(110, vadSpeechTail);
						}
					}					
					engine.mscRecognizer.setSpeechMultiCand(engine.callback.isSpeechMultiCand());
					engine.mscRecognizer.setGetResultSleepTime(engine.callback.getGetResultSleepTime());
				}				
				if (MscAsrEngine.isAitalkMode(engine)) {
					MscAsrEngine.prepareFeatureDisabled(engine);
					engine.mscRecognizer.setFeatureAue(false);
					Vad2.setFeatrueDisable();
				} else {
					final com.iflytek.util.system.ApnAccessorType apnAccessorType = engine.appConfig.getAllApnType();
					final com.iflytek.util.system.ConnectionManager connectionManager = new com.iflytek.util.system.ConnectionManager(engine.context);
					// The cmwap and cmnet APN types count as slow whatever the network subtype;
					// otherwise the subtype decides.
					final boolean isFast = (apnAccessorType == com.iflytek.util.system.ApnAccessorType.cmwap || apnAccessorType == com.iflytek.util.system.ApnAccessorType.cmnet) ? false : com.iflytek.util.system.NetworkType.isFastNetwork(connectionManager.getNetSubType());
					// Fast networks get VAD early start and a 2500 result timeout; slow ones get
					// no early start and 4000.
					if (isFast) {
						Vad2.setEarlyStartEnable();
						engine.mscRecognizer.setGetResultMaybeTimeOut(2500);
					} else {
						Vad2.setEarlyStartDisable();
						engine.mscRecognizer.setGetResultMaybeTimeOut(4000);
					}
					MscAsrEngine.prepareFeatureDisabled(engine);
					engine.mscRecognizer.setFeatureAue(false);
					Vad2.setFeatrueDisable();
				}
				if (Logging.isDebugLogging()) {
					Logging.d(MscAsrEngine.TAG, "mFeatureAue = " + engine.aitalkBusy);
				}
					
				if (Logging.isDebugLogging()) {
					Logging.d(MscAsrEngine.TAG, "createRecorder");
				}
				// A recorder left from an earlier session is released before a new one is opened.
				if (engine.audioCapture != null) {
					engine.audioCapture.release();
					engine.audioCapture = null;
				}					
				// Falls back to 16000 and then 8000 when opening fails, storing each rate tried in
				// currentSampleRate, so a recorder that opens matches that field; e.g. a failure
				// at 44100 followed by success at 16000 leaves 16000.
				engine.audioCapture = openRecorder(engine.currentSampleRate);
				MscLog.appendLog("createDefRecorder");
				if (engine.audioCapture == null && engine.currentSampleRate != 16000) {
					engine.currentSampleRate = 16000;
					engine.audioCapture = openRecorder(engine.currentSampleRate);
					MscLog.appendLog("create16KRecorder");					
				}
				if (engine.audioCapture == null && engine.currentSampleRate != 8000) {
					engine.currentSampleRate = 8000;
					engine.audioCapture = openRecorder(engine.currentSampleRate);
					MscLog.appendLog("create8KRecorder");
				}
				boolean startable = true;
				// With no recorder at any rate, the permission check runs, error 800001 is sent
				// and no recognizer is started.
				if (engine.audioCapture == null) {
					engine.checkRecordPermission();
					startable = false;
					MscLog.appendLog("createRecorder=null");
			        engine.handler.sendMessage(engine.handler.obtainMessage(1, Integer.valueOf(800001)));
				}
				
				if (startable) {
					if (MscAsrEngine.isMscMode(engine)) {
						final String cmd = engine.speechType.toString();
						// Recording starts only if the recognizer session began; the speech type
						// string is passed as both of the first two arguments.
						if (engine.mscRecognizer.beginRecognize(cmd, cmd, engine.currentSampleRate)) {
							startRecorder();
						}
					} else {
						if (engine.aitalkRecognizer.startTalk(engine.aitalkCallback, engine.callback != null ? engine.callback.getAitalkScene() : "sms.irf")) {
							startRecorder();
						}
					}
					
					
				}
				break;
			case AUDIOWRITE:
				// Chunks arriving after AUDIOEND, an abort or a VAD stop are dropped because
				// engine.stopped is already set.
				if (!engine.stopped) {
					final byte[] data = (byte[])workMessage.data;
					processAudio(data, data.length);
				}
				break;
			case AUDIOEND:
				if (!engine.stopped) {
					// Capture stops before the final processAudio(null, 0), which flushes VAD and
					// always ends the session.
					engine.stopped = true;
					if (engine.audioCapture != null)
					{
						engine.audioCapture.stopRecording();
					}
					processAudio(null, 0);
				}
				break;
			case AUDIOERROR:
			case ABORT:
				abortSpeechRecognize();
				break;
			default:
				break;
			}
		}
	
	}
	/**
	 * Replays every saved buffer into a fresh MSC session and then calls stopRecognize, so the
	 * recognizer receives the whole utterance again; with no saved audio, it reports 801010
	 * instead.
	 */
	private void retryMscRecognize() {
		if (engine.audioBuffers == null || engine.audioBuffers.isEmpty() || engine.mscRecognizer == null) {
			MscLog.appendLog("retryMscRecognizeSelf no data" + System.currentTimeMillis());
	        engine.handler.sendMessage(engine.handler.obtainMessage(1, Integer.valueOf(801010)));        

			return;
		}
	
		engine.engineType = 0;
		engine.sessionMode = 1;
		final String cmd = engine.speechType.toString();
		if (engine.mscRecognizer.beginRecognize(cmd, cmd, engine.currentSampleRate)) {
			// The size is read once, so buffers added during the loop are not replayed.
			final int oldNo = engine.audioBuffers.size();
			for (int i = 0; i < oldNo; ++i) {
				if (stopped) {
					return;
				}
				final byte[] data = engine.audioBuffers.get(i);
				engine.mscRecognizer.putRecordData(data, data.length);
			}
			engine.mscRecognizer.stopRecognize();
		}
	}
	/**
	 * Feeds the saved buffers to the aitalk session begun by RETRY; it does nothing unless
	 * sessionMode is 1, which only the two retry paths in this class set.
	 */
	private void retryAitalkRecognize() {
		if (engine.audioBuffers == null || engine.sessionMode != 1) {
			return;
		}
	
		final int oldNo = engine.audioBuffers.size();
		for (int i = 0; i < oldNo; i++) {
			if (stopped) {
				return;
			}
	
			byte[] data = engine.audioBuffers.get(i);
			// 4: aitalk is waiting for the result, no more data is needed
			if (engine.aitalkRecognizer.appendData(data, data.length) == 4) {
				break;
			}
		}
		
		boolean error = false;
		// endData runs even after an early break; a non-zero return is reported to the handler as
		// 800011.
		if (engine.aitalkRecognizer.endData() != 0) {
			error = true;
		}
		if (!error) {
			return;
		}
		
		MscLog.appendLog("retryAitalkRecognizeSelf aitalk err");
        engine.handler.sendMessage(engine.handler.obtainMessage(1, Integer.valueOf(800011)));
	}

	/**
	 * Returns null instead of throwing when construction fails, logging the exception type so the
	 * caller can try another rate; without a callback, source 1 and a cache count of 5 are used.
	 */
	private AudioCapture openRecorder(int sampleRate) {
		if (Logging.isDebugLogging()) {
			Logging.i(MscAsrEngine.TAG, "getRecorder, sampleRate is " + sampleRate);
		}

		AudioCapture recorder = null;
		
		try {
			int audioSource = engine.callback != null ? engine.callback.getAudioSource() : 1;//MediaRecorder.AudioSource.MIC
			int cacheCount = engine.callback != null ? engine.callback.getRecordCacheCnt() : 5;
			recorder = new AudioCapture(audioSource, sampleRate, cacheCount);
			// The engine receives the recorder's callbacks.
			recorder.setListener(engine); 
		}
		catch (Exception ex) 
		{
			if (Logging.isDebugLogging()) {
				ex.printStackTrace();
			}
			
			if( ex instanceof SecurityException )
			{
				MscLog.appendLog("getRecorderSecurityException");
			}
			else if( ex instanceof IllegalStateException )
			{
				MscLog.appendLog("getRecorderIllegalStateException");
			}
			else if( ex instanceof IllegalArgumentException )
			{
				MscLog.appendLog("getRecorderIllegalArgumentException");
			}
			else
			{
				MscLog.appendLog("getRecorderOtherException");
			}
			
			// Releases a recorder that was built but whose listener setup threw.
			if (recorder != null)
			{
				recorder.release();
				recorder = null;
			}
		}
		
		return recorder;
	} 
	
	/**
	 * On success, stores the start time in timeoutMs for releaseRecorder's usage report; on
	 * failure, runs the permission check and sends 801012.
	 */
	private void startRecorder() {
		if (Logging.isDebugLogging()) {
			Logging.d(MscAsrEngine.TAG, "startRecorder");
		}
		
		if (engine.audioCapture == null) {
			engine.checkRecordPermission();
			MscLog.appendLog("createRecorder=null");
	        engine.handler.sendMessage(engine.handler.obtainMessage(1, Integer.valueOf(800001)));
	        
	        return;
		}

		// MSC is told the recorder is open before recording starts, and told it is ready only
		// after startRecording succeeds.
		if (MscAsrEngine.isMscMode(engine)) {
			engine.mscRecognizer.notifyRecordOpen();
		}
		
		boolean started = false;		
		if (engine.audioCapture.startRecording()) {
			com.iflytek.vad.AudioDumper.start(engine.currentSampleRate);
			engine.timeoutMs = android.os.SystemClock.elapsedRealtime();
			
			final long startRecord = System.currentTimeMillis();
			MscLog.appendLog("startRecording" + startRecord);
			started = true;
			
			if (MscAsrEngine.isMscMode(engine)) {
				engine.mscRecognizer.notifyRecordReady();
			}
			engine.useLog.setRecordStart(startRecord);
		}
		
		if (!started) {
			engine.checkRecordPermission();
			MscLog.appendLog("startRecording error");
	        engine.handler.sendMessage(engine.handler.obtainMessage(1, Integer.valueOf(801012)));			
			return;
		}		
	}

	/**
	 * Does nothing when no recorder is held, so stop and abort can both call it.
	 */
	private void releaseRecorder() {
		if (Logging.isDebugLogging()) {
			Logging.i(MscAsrEngine.TAG, "releaseRecorder mRecorder = " + engine.audioCapture);
		}
		
		if (engine.audioCapture != null) {
			engine.audioCapture.release();
			engine.audioCapture = null;
			
			if (MscAsrEngine.isMscMode(engine)) {
				engine.mscRecognizer.notifyRecordClose();
			}
			
			final long stopRecord = System.currentTimeMillis();
			engine.useLog.setRecordEnd(stopRecord);
			MscLog.appendLog("releaseRecorder" + stopRecord);
			
			// Whole seconds since startRecorder, e.g. 12500 ms elapsed gives 12; it is reported
			// only while timeoutMs is non-zero and then zeroed, so each recording is counted once.
			int lastUsedTime = (int)((android.os.SystemClock.elapsedRealtime() - engine.timeoutMs) / 1000);
			if (engine.timeoutMs != 0) {
				if (engine.callback != null)
				{
					engine.callback.setLastUsedTime(lastUsedTime);
				}
				IFlyLogger.collect(3, "1002", lastUsedTime);
				engine.timeoutMs = 0;
			}
		}
	}
		
	/**
	 * Normal end of a session: closes input to the active recognizer, passes the VAD speech bounds
	 * to MSC, sends message 2 to the handler, then releases the recorder and stops the audio dump.
	 */
	private void stopSpeechRecognize()
	{
		if (Logging.isDebugLogging()) {
			Logging.d(MscAsrEngine.TAG, "stopSpeechRecognizeSelf");
		}
		
		engine.stopped = true;
		
		if (MscAsrEngine.isMscMode(engine)) {
			engine.mscRecognizer.stopRecognize();
		} else {
			if (engine.aitalkRecognizer != null) {
				engine.aitalkRecognizer.endData();
			}
		}
		// Reads the final speech start, end and quality into vadData after input has been closed.
		Vad2.getVadAudioInfo(vadData);
		
		if (Logging.isDebugLogging()) {
			Logging.d(MscAsrEngine.TAG, "lastSpeechStart =" + vadData.lastSpeechStart + ", lastSpeechEnd = " + vadData.lastSpeechEnd + ", lastSpeechQuality = " + vadData.lastSpeechQuality + ", fisrtOut = " + vadData.firstOut);
		}
		
		if (MscAsrEngine.isMscMode(engine)) {
			engine.mscRecognizer.setVadSpeechParam(vadData.lastSpeechStart, vadData.lastSpeechEnd, vadData.lastSpeechQuality, vadData.firstOut);
		}
		engine.handler.sendMessage(engine.handler.obtainMessage(2));
		engine.vadThread.clearMessages();
		
		releaseRecorder();
		com.iflytek.vad.AudioDumper.stop();
	}

	/**
	 * Unlike stopSpeechRecognize, also sets the worker's own stopped flag so pending replays
	 * return, and sends no handler message.
	 */
	private void abortSpeechRecognize()
	{
		if (Logging.isDebugLogging()) {
			Logging.d(MscAsrEngine.TAG, "abortSpeechRecognizeSelf");
		}

		engine.stopped = true;
		stopped = true;
		
		if (MscAsrEngine.isMscMode(engine)) {
			engine.mscRecognizer.abortRecognize();
		}
		if (MscAsrEngine.isAitalkMode(engine) && engine.aitalkRecognizer != null) {
			engine.aitalkRecognizer.stopTalk();
		}
		engine.vadThread.clearMessages();
		
		releaseRecorder();
		com.iflytek.vad.AudioDumper.stop();
	}

	/**
	 * A null or zero-length chunk means end of input and flushes Vad2; otherwise the chunk is
	 * checked, and a volume level is posted as message 3 at most once per engine.frameMs.
	 */
	private void processAudio(byte[] data, int dataLen) {
		if (MscAsrEngine.isMscMode(engine)) {
			engine.mscRecognizer.notifyVadAppend(dataLen);
		}
		if (data == null || dataLen == 0) {
			Vad2.endData();
			MscLog.appendLog("Vad2.endData");
		} else {
			Vad2.checkVAD(data, dataLen, vadData);
			
			final long currentMs = System.currentTimeMillis();
			if (currentMs - engine.audioLength >= engine.frameMs) {
				engine.handler.sendMessage(engine.handler.obtainMessage(3, Integer.valueOf(vadData.volumeLevel)));
				engine.audioLength = currentMs;
			}
		}
		
		com.iflytek.vad.AudioDumper.write(data);
		// The status returned here drives the switch below; the wavData and cmpFeaData read next
		// are taken from vadData after this call.
		vadData.status = Vad2.fixFetchData(vadData);
		
		// When aitalkBusy is set and feature data exists, the feature data goes to MSC; the copy
		// saved for replay is the raw wav in aitalk mode and the feature data otherwise.
		if (engine.aitalkBusy && vadData.cmpFeaData != null && vadData.cmpFeaData.length > 0) {
			if (Logging.isDebugLogging()) {
				Logging.d(MscAsrEngine.TAG, "mVadData.cmpFeaData.length = " + vadData.cmpFeaData.length + ", mVadData2.volumeLevel = " + vadData.volumeLevel);
			}
      
			if (MscAsrEngine.isMscMode(engine)) {
				engine.mscRecognizer.notifyVadOut(vadData.cmpFeaData.length);
				engine.mscRecognizer.putRecordData(vadData.cmpFeaData, vadData.cmpFeaData.length);
				if (MscAsrEngine.isAitalkMode(engine)) {
					engine.audioBuffers.add(vadData.wavData);
				} else {
					engine.audioBuffers.add(vadData.cmpFeaData);
				}
			} else {
				if (engine.aitalkRecognizer != null) {
					engine.aitalkRecognizer.appendData(vadData.wavData, vadData.wavData.length);
				}
				engine.audioBuffers.add(vadData.wavData);	
			}
		} else if (vadData.wavData != null && vadData.wavData.length > 0) {
			if (Logging.isDebugLogging()) {
				Logging.d(MscAsrEngine.TAG, "mVadData.wavData.length = " + vadData.wavData.length + ", mVadData2.volumeLevel = " + vadData.volumeLevel);
			}

			if (MscAsrEngine.isMscMode(engine)) {
				engine.mscRecognizer.notifyVadOut(vadData.wavData.length);
				engine.mscRecognizer.putRecordData(vadData.wavData, vadData.wavData.length);
			} else {
				if (engine.aitalkRecognizer != null) {
					engine.aitalkRecognizer.appendData(vadData.wavData, vadData.wavData.length);
				}
			}
			
			engine.audioBuffers.add(vadData.wavData);
		}

		if (Logging.isDebugLogging()) {
			Logging.d(MscAsrEngine.TAG, "mVadData.status = " + vadData.status + ", len = " + dataLen);
		}
		
		switch (vadData.status) {
		case 0: // VAD ok
			if (!engine.resultReceived) {
				MscAsrEngine.onVadOk(engine);
				MscLog.appendLog("VadStatus2.ivVAD_OK" + System.currentTimeMillis());
			}
			break;
			
		case 10: // no data
			// An empty-input status during a real chunk aborts and reports 801010; on the final
			// call it is ignored because the stop below runs anyway.
			if (dataLen != 0) {
				MscLog.appendLog("vad error no data" + System.currentTimeMillis());
				abortSpeechRecognize();
				engine.handler.sendMessage(engine.handler.obtainMessage(1, Integer.valueOf(801010)));        
			}
			break;
			
		case 8: // check finished
			MscLog.appendLog("vad check finish");
			// A finished check on a real chunk stops at once; on the final call, the stop below
			// handles it, so stop runs only once per call.
			if (dataLen != 0) {
				stopSpeechRecognize();
			}
			break;
		}
		
		// The final call always stops the session, whatever the status.
		if (dataLen == 0) {
			stopSpeechRecognize();
		}
	}
}
