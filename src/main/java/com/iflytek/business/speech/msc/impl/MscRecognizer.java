/*
 * Drives a speech recognition engine through a background worker thread. Public calls check and
 * update an AsrStatus state under the recognizer's lock, then queue MscMessage objects that
 * MessageProcessThread takes one at a time and hands to MscEngine. The expected order is
 * initialize, beginRecognize, repeated putRecordData, then stopRecognize or abortRecognize, and
 * finally uninitialize. Both threads share mStatus, mResultDone, mGetResultCanTimeOut, mErrDetail
 * and the MscSessionInfo statistics. After audio ends, the worker polls for results under a hard
 * and a soft timeout, closes the session and returns the state to INITED, reporting failures to
 * the listener as numeric codes.
 */
package com.iflytek.business.speech.msc.impl;

import android.content.Context;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.speech.msc.control.SpeechControl;
import com.iflytek.thread.BaseThread;
import com.iflytek.vad.VadEngine;

import java.util.NoSuchElementException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The public session methods are synchronized on this object, and the worker takes the same
 * monitor through getStatus, setStatus and its own synchronized(recognizer) blocks.
 */
public class MscRecognizer {

    public static final int INIT_ENGINE_TIMEOUT = 10000;
    /**
     * Hard limit in onAsrEnd, measured from the end of audio or from the latest partial result;
     * passing it stops polling and reports 800004.
     */
    public static final int GET_RESULT_TIMEOUT = 15000; //ms
    /**
     * Candidate values for setGetResultMaybeTimeOut; the 2G value is the default of
     * mGetResultMaybeTimeout.
     */
    public static final int GET_RESULT_MAYBE_TIMEOUT_3G = 2500;
    public static final int GET_RESULT_MAYBE_TIMEOUT_2G = 4000;
    
    /**
     * Default pause between result polls; at 200 ms, the 15000 ms hard timeout allows roughly 75
     * empty polls.
     */
    public static final int SLEEP_TIME_INTERVAL = 200;//ms
    
    SpeechControl mAsrListener                  = null; 
    MscEngine mAsrEngine;
    int mInitTimeout                                    = INIT_ENGINE_TIMEOUT;
    /**
     * Soft timeout in ms, checked only while mGetResultCanTimeOut is still true, that is before
     * any result has arrived.
     */
    int mGetResultMaybeTimeout                          = GET_RESULT_MAYBE_TIMEOUT_2G;
    MessageProcessThread mMessageProcess                = null;
    /**
     * Read and written through the synchronized getStatus/setStatus, or directly inside
     * synchronized methods, so both threads see one consistent value.
     */
    private AsrStatus mStatus					                = AsrStatus.UNINIT;
    /**
     * Set by getResult on the last result and cleared by beginRecognize; while true, onAsrPutData
     * drops audio and the polling loop in onAsrEnd ends.
     */
    boolean mResultDone                                 = false;
    /**
     * True from beginRecognize until the first result; it enables the soft timeout and selects
     * setPriority instead of setTimeout when errors are reported.
     */
    boolean mGetResultCanTimeOut                        = true;
    String mAppId                                       = null;
    String mErrDetail                                   = null;
    int mSampleRate                                     = 16000;
	/**
	 * Collects timing statistics from both the caller's notify* methods and the worker; it is sent
	 * to the engine as "sessinfo" just before each sessionEnd.
	 */
	MscSessionInfo mSessionInfo							= new MscSessionInfo(0);
	/**
	 * Zero-length array used only as a monitor, so uploads run one at a time without holding the
	 * recognizer's own lock.
	 */
	private byte []mUploatSynLock								= new byte[0];
	int mSleepTime						= SLEEP_TIME_INTERVAL;
    
    /**
     * The engine is built here rather than in initialize, so the setters and uploads can reach it
     * before initialization.
     */
    public MscRecognizer(Context ctx, SpeechControl speechListener, AppConfig appconfig)
    {
        mAsrEngine = new MscEngine(ctx, appconfig);
        mAsrListener = speechListener;
        if(appconfig != null)
		{
			String versionName = appconfig.getVersion();
			mSessionInfo.setVersionName(versionName);
		}
    }
    
    public String getErrDetail() {
    	return mErrDetail;
    }
    
    public MscSessionInfo getMscSessionInfo()
    {
    	return mSessionInfo;
    }
    
    public void setAppConfig(AppConfig appconfig)
    {
    	if(mAsrEngine != null)
    		mAsrEngine.setAppConfig(appconfig);
    }
    
    public void setVadEos(int eos)
    {
    	if(mAsrEngine!= null)	
    		mAsrEngine.setVadEos(eos);
    }
    
    public void setLanguage(int language)
    {
    	if(mAsrEngine!= null)	
    		mAsrEngine.setLanguage(language);
    }
    
    public void setFeatureAue(boolean aue)
    {
    	if(mAsrEngine!= null)	
    		mAsrEngine.setFeatureAue(aue);
    }
    
    public void setSpeechMultiCand(boolean flag)
    {
    	if(mAsrEngine!= null)	
    		mAsrEngine.setSpeechMultiCand(flag);
    }
    
    public void setGetResultMaybeTimeOut(int mayBeTimeout)
    {
    	mGetResultMaybeTimeout = mayBeTimeout;
    }
    
    /**
     * The worker thread is created on the first call and reused afterwards. Status becomes INITED
     * before INIT is queued, so beginRecognize can be accepted at once; its SESSBEGIN message
     * still runs after INIT because the queue is first-in, first-out.
     */
    public synchronized void initialize(String appid, int initTimeout)
    {
    	mAppId = appid;
        mInitTimeout = initTimeout;
        if(mMessageProcess == null)
        {
            mMessageProcess = new MessageProcessThread(this);
            mMessageProcess.start();
            mMessageProcess.setName("MscProcessThread");
        }
        setStatus(AsrStatus.INITED);
        MscMessage msg = new MscMessage(this);        
        msg.eMessage = MessageType.INIT;
        mMessageProcess.AddMessage(msg);
        
        MscLog.appendLog("Initialize");
    }
    
    /**
     * Aborting first means any running session is ended through the ABORT message before UNINIT
     * reaches the worker. Status changes to UNINIT at once, so later calls to begin, put data or
     * upload are refused.
     */
    public synchronized void uninitialize()
    {
        if(mMessageProcess == null || AsrStatus.UNINIT == getStatus())
        {
        	MscLog.appendLog("NoNeedUninit");
        	return;
        }
        abortRecognize();
        setStatus(AsrStatus.UNINIT);
        MscMessage msg = new MscMessage(this);
        msg.eMessage = MessageType.UNINIT;
        mMessageProcess.AddMessage(msg);
        
        MscLog.appendLog("Uninitialize");
    }
    
    /**
     * Only accepted in INITED. For example, a second call right after a successful one finds
     * SESSBEGIN, logs "beginRecognize.mStatus=SESSBEGIN", reports 801007 and returns false. Status
     * moves to SESSBEGIN before the message is queued, so putRecordData accepts audio immediately;
     * it goes back to INITED if queuing fails.
     */
    public synchronized boolean beginRecognize(String grammar, String Encoding, int sampleRate)
    {
    	MscLog.appendLog("BeginRecognize");
        if(getStatus() != AsrStatus.INITED)
        {
        	mErrDetail = "beginRecognize.mStatus=" + getStatus();
        	MscLog.appendLog(mErrDetail);
            if(mAsrListener != null)
            {
                mAsrListener.setTimeout(801007);
            }
            return false;
        }
        if(mMessageProcess == null)
        {
        	mErrDetail = "beginRecognize.mMessageProcess=null";
        	MscLog.appendLog(mErrDetail);
            if(mAsrListener != null)
            {
                mAsrListener.setTimeout(801008);
            }
            return false; 
        }
        
        // Session statistics are reset only once the checks above have passed.
        mSessionInfo.reset();
		mSessionInfo.onStart();
    	mSessionInfo.setCallerAppId(mAppId);
        // Stored for the worker, which reads it when it handles the SESSBEGIN message.
        mSampleRate = sampleRate;
        mResultDone = false;
        mGetResultCanTimeOut = true;
        mErrDetail = null;
        
        setStatus(AsrStatus.SESSBEGIN);
        
        MscMessage msg = new MscMessage(this);
        msg.eMessage = MessageType.SESSBEGIN;
        msg.param1 = grammar;
        msg.param2 = Encoding;
        if(!mMessageProcess.AddMessage(msg))
        {
        	mErrDetail = "AddBeginMessage failure";
        	MscLog.appendLog(mErrDetail);
            if(mAsrListener != null)
            {
                mAsrListener.setTimeout(801006);
            }
            setStatus(AsrStatus.INITED);
            return false;
        }
        return true;
    }

    /**
     * onStop is recorded even when the call is ignored. Moving to AUDIOEND stops putRecordData
     * from queuing more audio, and the AUDIOEND message lands behind all queued audio, so the
     * engine gets every chunk before endPutData.
     */
    public synchronized void stopRecognize()
    {
		mSessionInfo.onStop();
        MscLog.appendLog("StopRecognize");
        if(getStatus() != AsrStatus.SESSBEGIN)
        {
        	MscLog.appendLog("stopRecognize-mStatus=" + getStatus());
            return;
        }
        if(mMessageProcess == null)
        {
        	mErrDetail = "stopRecognize.mMessageProcess=null";
        	MscLog.appendLog(mErrDetail);
            if(mAsrListener != null)
            {
                mAsrListener.setTimeout(801008);
            }
            return; 
        }
        
        setStatus(AsrStatus.AUDIOEND);
        
        MscMessage msg = new MscMessage(this);
        msg.eMessage = MessageType.AUDIOEND;
        if(!mMessageProcess.AddMessage(msg))
        {
        	mErrDetail = "AddStopMessage failure";
        	MscLog.appendLog(mErrDetail);
            if(mAsrListener != null)
            {
                mAsrListener.setTimeout(801006);
            }
            setStatus(AsrStatus.INITED);
        }
    }
    
    /**
     * Pending messages are cleared first, so queued audio or an end message never run and ABORT is
     * handled next. The ABORT status also ends onAsrEnd's polling loop, makes onAsrPutData drop
     * data and stops getResult from forwarding results.
     */
    public synchronized void abortRecognize()
    {
    	MscLog.appendLog("AbortRecognize");
        if(mStatus == AsrStatus.INITED || mStatus == AsrStatus.ABORT)
        {
        	MscLog.appendLog("NoNeedAbortRecognize");
            return;
        }
        if(mMessageProcess == null)
        {
        	mErrDetail = "abortRecognize.mMessageProcess=null";
        	MscLog.appendLog(mErrDetail);
            if(mAsrListener != null)
            {
                mAsrListener.setTimeout(801008);
            }
            return; 
        }
        mMessageProcess.clear();
        setStatus(AsrStatus.ABORT);
        MscMessage msg = new MscMessage(this);
        msg.eMessage = MessageType.ABORT;
        if(!mMessageProcess.AddMessage(msg))
        {
        	mErrDetail = "AddAbortMessage failure";
        	MscLog.appendLog(mErrDetail);
            if(mAsrListener != null)
            {
                mAsrListener.setTimeout(801006);
            }
            setStatus(AsrStatus.INITED);
        }
    }
    
    /**
     * Runs on the caller's thread straight against the engine rather than through the queue; it is
     * refused while UNINIT.
     */
    public boolean uploadContact(String[] contacts)
    {
    	synchronized(mUploatSynLock)
    	{
	    	if(getStatus() == AsrStatus.UNINIT)
	    		return false;
	    	return mAsrEngine.uploadContact(contacts);
    	}
    }
    
    public boolean uploadUserWord(String userWords, String[] erro)
    {
    	synchronized(mUploatSynLock)
    	{
    		if(getStatus() == AsrStatus.UNINIT)
	    		return false;
	    	return mAsrEngine.uploadUserWord(userWords, erro);
    	}
    }
    
    /**
     * Audio is taken only in SESSBEGIN. The array is queued by reference, so its contents are read
     * later on the worker thread; len is boxed to Integer here and unboxed in onMessage.
     */
    public synchronized void putRecordData(byte[] bytes, int len)
    {
        if(mStatus != AsrStatus.SESSBEGIN || mMessageProcess == null)
        {
            return;
        }  
        
        MscMessage msg = new MscMessage(this);
        msg.eMessage = MessageType.AUDIOWRITE;
        msg.param1 = bytes;
        msg.param2 = len;
        mMessageProcess.AddMessage(msg);
    }
    
    final synchronized AsrStatus getStatus()
    {
        return mStatus;
    }
    
    final synchronized void setStatus(AsrStatus status)
    {
        mStatus = status;
    }
    
    /**
     * INITED is reached through initialize; beginRecognize moves to SESSBEGIN, stopRecognize to
     * AUDIOEND and abortRecognize to ABORT. The worker returns the state to INITED after a session
     * ends, an abort, or a failed begin.
     */
    enum AsrStatus
    {
        UNINIT,
        INITED,
        SESSBEGIN,
        AUDIOEND,
        ABORT,
    };
    
    enum MessageType
    {
        INIT,
        SESSBEGIN,
        UNINIT,
        AUDIOWRITE,
        AUDIOEND,
        ABORT,
        UPLOADCONTACT,
    };
    
    /**
     * param1 and param2 are untyped, and their meaning depends on eMessage: grammar and encoding
     * strings for SESSBEGIN, a byte array and Integer length for AUDIOWRITE.
     */
    static class MscMessage
    {
    	final MscRecognizer recognizer; 
        public MessageType eMessage;
        public Object  param1;
        public Object  param2;
        
        MscMessage(MscRecognizer caller)
        {
        	recognizer = caller;
        }
    }
    
    /**
     * Single consumer of the message queue; handlers run one after another, so a long onAsrEnd
     * poll delays any later messages until it returns.
     */
    static class MessageProcessThread extends BaseThread
    {
        final MscRecognizer recognizer;
        LinkedBlockingQueue<MscMessage> mQueueMessage = new LinkedBlockingQueue<MscMessage>();
            
        MessageProcessThread(MscRecognizer caller)
        {
        	recognizer = caller;
        }
        
        public boolean AddMessage(MscMessage msg)
        {
            return mQueueMessage.add(msg);
        }
        
        /**
         * The catch covers another thread emptying the queue between isEmpty and remove, since
         * remove throws NoSuchElementException on an empty queue.
         */
        public void clear()
        {
            try
            {
                while(!mQueueMessage.isEmpty())
                {
                    mQueueMessage.remove();
                }
            }catch (NoSuchElementException e)
            {}
        }
        
        /**
         * take blocks until a message arrives; an interrupt only sends the loop back to check
         * running.
         */
        @Override protected void threadProc()
        {
        	this.setPriority(Thread.MAX_PRIORITY);
        	while(running)
            {
                MscMessage msg = null;
                try
                {
                    msg = mQueueMessage.take();
                    if(msg != null)
                    	onMessage(msg);
                } catch (InterruptedException e)
                {
                }
            }
        }
        
        /**
         * Each message type maps to one handler; a type without a branch is ignored.
         */
        void onMessage(MscMessage msg)
        {
            if(MessageType.AUDIOWRITE == msg.eMessage)
            {
                onAsrPutData((byte[])msg.param1, (Integer)msg.param2);
            }
            else if(MessageType.SESSBEGIN == msg.eMessage)
            {
                onAsrBegin((String)msg.param1, (String)msg.param2);
            }
            else if(MessageType.AUDIOEND == msg.eMessage)
            {
                onAsrEnd();
            }
            else if(MessageType.ABORT == msg.eMessage)
            {
                onAsrAbort();
            }
            else if(MessageType.UPLOADCONTACT == msg.eMessage)
            {
                onAsrUploadContact((String[])msg.param1);
            }
            else if(MessageType.INIT == msg.eMessage)
            {
                onAsrInit();
            }
            else if(MessageType.UNINIT == msg.eMessage)
            {
                onAsrUninit();
            }
        }

        /**
         * Uses the app id and timeout captured by the latest initialize call, and also initializes
         * the shared VadEngine.
         */
        void onAsrInit()
        {
            recognizer.mAsrEngine.initialize(recognizer.mAppId, recognizer.mInitTimeout);
            
            VadEngine.initialize();
            MscLog.appendLog("onAsrInit");
        }
        
        /**
         * The worker is stopped and dropped only if nothing else is queued. If initialize has
         * queued INIT in the meantime, the thread stays alive to handle it; otherwise the next
         * initialize creates a fresh thread.
         */
        void onAsrUninit()
        {
            synchronized(recognizer)
            {
                if(mQueueMessage.isEmpty())
                {
                    recognizer.mMessageProcess.stop(0);
                    recognizer.mMessageProcess = null;
                }
            }
            recognizer.mAsrEngine.sessionEnd("unint\0"); 
            recognizer.mAsrEngine.unInitialize();
            MscLog.appendLog("onAsrUninit");
        }
        
        /**
         * Audio is dropped once the session is back in INITED, aborted, or has its last result.
         * After each successful write the engine is polled once, so partial results arrive while
         * the user speaks. On failure, the engine's error code is reported and abortRecognize
         * queues ABORT, which this same thread handles next.
         */
        void onAsrPutData(byte[] bytes, int len)
        {
            if(recognizer.getStatus() == AsrStatus.INITED || recognizer.getStatus() == AsrStatus.ABORT || recognizer.mResultDone)
            {
                return;
            }
            
            recognizer.mSessionInfo.onAppendAudio();
            if(recognizer.mAsrEngine.putAudioData(bytes, len))
            {  
                MscResultStatus rs = getResult();
                if(MscResultStatus.error == rs)
                {
                	recognizer.mErrDetail = "getResult error";
                	MscLog.appendLog(recognizer.mErrDetail);
                    if(recognizer.mAsrListener != null)
                    {
                        recognizer.mAsrListener.setTimeout(recognizer.mAsrEngine.getErrorCode());
                    }
                    recognizer.abortRecognize();
                }
            } else
            {
            	recognizer.mErrDetail = "putAudioData error";
            	MscLog.appendLog(recognizer.mErrDetail);
                if(recognizer.mAsrListener != null)
                {
                    recognizer.mAsrListener.setTimeout(recognizer.mAsrEngine.getErrorCode());
                }
                recognizer.abortRecognize();
            }
        }
        
        /**
         * If either reInitialize or sessionBegin fails, the engine error is reported and status
         * returns to INITED. Audio already queued behind this message is then dropped by
         * onAsrPutData's INITED check.
         */
        void onAsrBegin(String grammarId, String encoding)
        {
            if(recognizer.mAsrEngine.reInitialize())
            {
                recognizer.mSessionInfo.onSessionBegin();
                if(recognizer.mAsrEngine.sessionBegin(grammarId, encoding, recognizer.mSampleRate))
                {
                    if(recognizer.mAsrListener != null) { recognizer.mAsrListener.stop(); }
                    return;
                }
            }
            recognizer.mErrDetail = "onAsrBegin error";
            MscLog.appendLog(recognizer.mErrDetail);
            if(recognizer.mAsrListener != null)
            {
                recognizer.mAsrListener.setTimeout(recognizer.mAsrEngine.getErrorCode());
            }
            recognizer.setStatus(AsrStatus.INITED);
        }
        
        /**
         * If abortRecognize runs during polling, the loop exits on the ABORT status; the tail of
         * this method then clears the queued ABORT message and ends the session itself.
         */
        void onAsrEnd()
        {
        	recognizer.mSessionInfo.onEndAudioput();
            if (recognizer.mAsrEngine.endPutData())
            {
            	// Reset on every partial result, so the hard timeout counts from the latest
            	// result. For example, with one partial at 3000 ms and nothing after, the timeout
            	// fires at about 18000 ms.
            	long beginTime = System.currentTimeMillis();
            	
            	while (!recognizer.mResultDone && running && recognizer.getStatus() != AsrStatus.ABORT){
            		MscResultStatus mscResultStatus = getResult(); 
            		long nowTime = System.currentTimeMillis();
            		// Before any result, the engine error goes to setPriority; after one, it goes
            		// to setTimeout.
            		if(MscResultStatus.error == mscResultStatus){ 
            			recognizer.mErrDetail = "onAsrEnd.getResult error"; 
            			MscLog.appendLog(recognizer.mErrDetail); 
            			if(recognizer.mAsrListener != null) { 
            				if(recognizer.mGetResultCanTimeOut){
            					recognizer.mAsrListener.setPriority(recognizer.mAsrEngine.getErrorCode());
            				}else{
            					recognizer.mAsrListener.setTimeout(recognizer.mAsrEngine.getErrorCode());
            				}  
            			}
            			break; 
            		}else if (MscResultStatus.hasResult == mscResultStatus) { 
            			recognizer.mGetResultCanTimeOut = false;
            			beginTime = nowTime; 
            		}
            		
            		long expendTime = nowTime - beginTime; 
            		if (expendTime > GET_RESULT_TIMEOUT) {
            			recognizer.mErrDetail = "onAsrEnd.getResult timeout"; 
            			MscLog.appendLog(recognizer.mErrDetail);
            			if(recognizer.mAsrListener != null) { 
            				recognizer.mAsrListener.setTimeout(800004); 
            			} 
            			break; 
            		}
            		// Fires at most once, because it clears the flag. With the default 4000 ms and
            		// 200 ms sleeps, that is after about 20 empty polls. It ends polling only if
            		// the listener reports isRunning; otherwise polling goes on until a result, an
            		// error or the hard timeout.
            		if (recognizer.mGetResultCanTimeOut && expendTime > recognizer.mGetResultMaybeTimeout) { 
        				recognizer.mGetResultCanTimeOut = false; 
        				recognizer.mErrDetail = "onAsrEnd.getResult maybetimeout"; 
        				MscLog.appendLog(recognizer.mErrDetail); 
        				if(recognizer.mAsrListener != null) { 
        					if(recognizer.mAsrListener.isRunning())
        						break;
        				} 
        			}
            		// Once the last result is out, the session is closed at once: its listener may
            		// begin the next session straight away.
            		if (!recognizer.mResultDone) {
            			try { sleep(recognizer.mSleepTime); } catch (InterruptedException e) { }
            		}
            	}
            } else {
            	recognizer.mErrDetail = "onAsrEnd.endPutData error";
            	MscLog.appendLog(recognizer.mErrDetail);
                if(recognizer.mAsrListener != null)
                {
                	if(recognizer.mGetResultCanTimeOut){
                		recognizer.mAsrListener.setPriority(recognizer.mAsrEngine.getErrorCode());
    				}else{
    					recognizer.mAsrListener.setTimeout(recognizer.mAsrEngine.getErrorCode());
    				}
                }
            }
            // Traffic counters are read before sessionEnd, while the session is still open.
            int iUpFlow = recognizer.mAsrEngine.getUpTrafficFlow();
            int iDownFlow = recognizer.mAsrEngine.getDownTrafficFlow();
            recognizer.mAsrEngine.setSessionParams("sessinfo", recognizer.mSessionInfo.getJsonString());    
            String grammarIdStr = recognizer.mAsrEngine.sessionEnd("\0");
            if(recognizer.mAsrListener != null)
            {
                recognizer.mAsrListener.setRange(iUpFlow, iDownFlow);
                recognizer.mAsrListener.setGrammar(grammarIdStr);
            }
            // Drops audio or other messages that were queued while waiting for results, so they
            // cannot leak into the next session, unless uninitialize() has queued its messages.
            synchronized(recognizer)
            {
                if(recognizer.getStatus() != AsrStatus.UNINIT)
                {
                    clear();
                    recognizer.setStatus(AsrStatus.INITED);
                }
            }
            MscLog.appendLog("onAsrEnd");
        }
        
        void onAsrAbort()
        {
            // Drops anything queued behind the ABORT message before the session is closed.
            clear();     
            if(recognizer.mAsrListener != null)
            {
                // As in onAsrEnd, traffic and session info are taken before sessionEnd closes the
                // session.
                recognizer.mAsrListener.setRange(recognizer.mAsrEngine.getUpTrafficFlow(), recognizer.mAsrEngine.getDownTrafficFlow());
            }
            recognizer.mAsrEngine.setSessionParams("sessinfo", recognizer.mSessionInfo.getJsonString());   
            String grammarIdStr = recognizer.mAsrEngine.sessionEnd("user abort\0");
            if(recognizer.mAsrListener != null)
            {
                recognizer.mAsrListener.setGrammar(grammarIdStr);
            }
            recognizer.setStatus(AsrStatus.INITED);
            MscLog.appendLog("onAsrAbort");
        }

        /**
         * Called after each audio write and on each poll in onAsrEnd. The listener's second
         * onResult argument is false for a partial result and true for the last one.
         */
        private MscResultStatus getResult()
        {
            // hasResult and resultOver both clear mGetResultCanTimeOut, which disables the soft
            // timeout. resultOver also sets mResultDone, which ends both the polling loop and
            // audio writes. error and noResult change no state. A result fetched while the
            // session was aborted goes nowhere.
            MscResultStatus result = recognizer.mAsrEngine.getResultStatus();
            switch(result)
            {
            case hasResult:
            	recognizer.mGetResultCanTimeOut = false;
            	recognizer.mSessionInfo.onPartialResult();
            	if(recognizer.mAsrListener != null && recognizer.getStatus() != AsrStatus.ABORT) { recognizer.mAsrListener.onResult(recognizer.mAsrEngine.getResult(), false); }
                break;
            case resultOver:
            	recognizer.mGetResultCanTimeOut = false;
            	recognizer.mSessionInfo.onLastResult();
                if(recognizer.mAsrListener != null && recognizer.getStatus() != AsrStatus.ABORT) { recognizer.mAsrListener.onResult(recognizer.mAsrEngine.getResult(), true); }
                recognizer.mResultDone = true;
                break;
            case error:
            case noResult:
            default:
                break;
            }
            return result;
        }
        
        void onAsrUploadContact(String[] contacts)
        {
        	String nameString = "";
        	for(int i = 0; i < contacts.length; i++)
        	{
        		if(i != 0 && nameString != ""){nameString += ",";}
        		nameString += contacts[i];
        	}
        	nameString = nameString.replace("/M", "");
        	nameString = nameString.replace("/W", "");
        	nameString = nameString.replace("/", "");
        	nameString = nameString.replace("?", "");
        	if(recognizer.mAsrEngine.uploadContact(nameString))
            {
                recognizer.mAsrListener.setParams(recognizer.mAsrEngine.GetContactGrammarID());
            }
            else
            {
                recognizer.mAsrListener.setParams(null);
            }
            recognizer.setStatus(AsrStatus.INITED);
        }
    }
    
    /**
     * Changes the pause between polls in onAsrEnd, and so how many polls fit within the soft and
     * hard timeouts.
     */
    public void setGetResultSleepTime(int nTime)
    {
    	mSleepTime = nTime;
    }
    
    public String getMspSid()
    {
    	if(mAsrEngine != null)
    		return mAsrEngine.getMspSid();
    	
    	return null;
    }

	/**
	 * The notify* methods only forward caller-side events to the session statistics; they neither
	 * check the status nor use the queue.
	 */
	public void notifyVadAppend(int flag) {
		mSessionInfo.onVadAppend(flag);
	}

	public void notifyVadOut(int vadType) {
		mSessionInfo.onVadOut(vadType);
	}

	public void notifyRecordOpen() {
		mSessionInfo.onRecordOpen();
	}
	
	public void notifyRecordReady(){
		mSessionInfo.onRecordReady();
	}

	public void notifyRecordClose() {
		mSessionInfo.onRecordClose();
	}

	public void notifyRecordData() {
		mSessionInfo.onRecordData();
	}

	public void notifyRecordStop(int dataSize) {
		mSessionInfo.onRecordStop(dataSize);
	}

	public void notifyUiFirstShow() {
		mSessionInfo.onUiFirstShow();
	}
	
	public void notifyUiLastShow() {
		mSessionInfo.onUiLastShow();
	}

	public void setVadSpeechParam(int fristDelayTime, int vadDelayTime,
			int vadTailTime, int vadThreshold) {
		mSessionInfo.setVadSpeechParam(fristDelayTime, vadDelayTime, vadThreshold);
	}

	
}
