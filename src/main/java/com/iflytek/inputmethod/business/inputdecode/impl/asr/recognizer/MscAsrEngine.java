/*
 * A single speech recognition engine shared by the process. getInstance builds it once: the
 * constructor makes the wake lock, listener, handler and config, then initialize builds the cloud
 * recognizer and starts the worker thread. Start, write, stop, retry, abort and error calls become
 * WorkMessages posted to that thread, and timeouts and errors go out through handler. Session
 * state such as recognizeMode, sessionStartTime, sessionId and aborted is shared between the
 * caller and the worker. createAitalkRecognize must run before the other offline calls, and
 * releaseAsrEngine clears the singleton so that the next getInstance builds a fresh engine.
 */
package com.iflytek.inputmethod.business.inputdecode.impl.asr.recognizer;

import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;

import com.iflytek.audio.AudioCapture;
import com.iflytek.audio.Recyclable;
import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.log.AsrUseLog;
import com.iflytek.business.operation.entity.log.ErrorLog;
import com.iflytek.business.speech.aitalk.aidl.IAitalkListener;
import com.iflytek.business.speech.aitalk.aidl.impl.AitalkRecognizerImpl;
import com.iflytek.business.speech.msc.control.SpeechControl;
import com.iflytek.business.speech.msc.impl.MscLog;
import com.iflytek.business.speech.msc.impl.MscRecognizer;
import com.iflytek.business.speech.msc.impl.MscType;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AitalkInputListener;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrCallback;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInput;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInputListenner;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.util.log.Logging;
import com.iflytek.vad.Vad2;
import com.iflytek.vad.VadLog;

import java.util.ArrayList;

public class MscAsrEngine
    implements Recyclable, AsrInput
{

    /**
     * Reached only through getInstance. The 16000 Hz rate and 200 ms frame set here are defaults
     * until a session starts.
     */
    private MscAsrEngine(Context appContext)
    {
        recognizeMode = 0;
        sampleRate = 16000;
        currentSampleRate = sampleRate;
        frameMs = 200;
        wakeLock = null;
        mscListener = new MscListener(this);
        handler = new AsrHandler(this);
        aitalkCallback = new AitalkCallback(this);
        context = appContext;
        // A full wake lock keeps the screen on while the lock is held.
        wakeLock = ((PowerManager)appContext.getSystemService("power"))
                .newWakeLock(PowerManager.FULL_WAKE_LOCK, TAG);
        // With a null callback, appConfig falls back to the "ime_sdk" default and VAD logging is
        // off. This has to precede initialize, which builds the recognizer with appConfig and
        // reads its aid.
        setAsrCallBack(null);
        initialize();
    }

    private MscAsrEngine(Context appContext, AsrCallback asrcallback)
    {
        recognizeMode = 0;
        sampleRate = 16000;
        currentSampleRate = sampleRate;
        frameMs = 200;
        wakeLock = null;
        mscListener = new MscListener(this);
        handler = new AsrHandler(this);
        aitalkCallback = new AitalkCallback(this);
        context = appContext;
        wakeLock = ((PowerManager)appContext.getSystemService("power"))
                .newWakeLock(PowerManager.FULL_WAKE_LOCK, TAG);
        setAsrCallBack(asrcallback);
        initialize();
    }

    @Override
    public void initialize()
    {
        // The recognizer is kept across calls, and initSpeechRecognize returns early once the
        // worker thread exists, so calling this twice starts no second thread.
        if(mscRecognizer == null)
            mscRecognizer = new MscRecognizer(context, mscListener, appConfig);
        initSpeechRecognize(10000, 16000);
    }

    /**
     * The callback argument only counts on the first call. Later calls return the existing engine
     * unchanged, so use setAsrCallBack to switch callbacks.
     */
    public static synchronized MscAsrEngine getInstance(Context appContext, AsrCallback asrcallback)
    {
        if(instance == null)
            instance = new MscAsrEngine(appContext, asrcallback);
        return instance;
    }

    public static synchronized MscAsrEngine getInstance(Context appContext)
    {
        if(instance == null)
            instance = new MscAsrEngine(appContext);
        return instance;
    }

    @Override
    public void setAsrCallBack(AsrCallback asrcallback)
    {
        // A null argument keeps the previous callback and appConfig but still turns VAD logging
        // off. A callback whose getAppConfig returns null also gets the default config.
        boolean flag = false;
        if(asrcallback != null)
        {
            callback = asrcallback;
            appConfig = asrcallback.getAppConfig();
        }
        if(appConfig == null)
            appConfig = new AppConfig(context, "ime_sdk", false);
        if(mscRecognizer != null)
            mscRecognizer.setAppConfig(appConfig);
        if(asrcallback != null)
            flag = asrcallback.isNeedVadLog();
        VadLog.setLogEnabled(flag);
    }

    @Override
    public void initSpeechRecognize(int i, int j)
    {
        // Once the thread runs, a second call changes nothing, including the sample rate j. The
        // value i goes to the recognizer's initialize together with the aid.
        if(mscRecognizer == null || vadThread != null)
        {
            return;
        } else
        {
            sampleRate = j;
            currentSampleRate = sampleRate;
            Vad2.initialize();
            vadThread = new RecognizeWorkerThread(this);
            vadThread.start();
            vadThread.setName("VadAndRecorderThread");
            mscRecognizer.initialize(appConfig.getAid(), i);
            return;
        }
    }

    /**
     * On the first call this builds the offline recognizer with aitalkCallback. On later calls the
     * recognizer already exists, so the listener is told directly through onAitalkBind.
     */
    @Override
    public void createAitalkRecognize(AitalkInputListener aitalkinputlistener)
    {
        aitalkListener = aitalkinputlistener;
        if(aitalkRecognizer == null)
            aitalkRecognizer = new AitalkRecognizerImpl(context, aitalkCallback);
        else
            aitalkListener.onAitalkBind();
    }

    @Override
    public int checkAitalkResource(String s, int i, int j)
    {
        // j is ignored; only the resource and i are checked.
        return AitalkRecognizerImpl.checkResouce(s, i);
    }

    @Override
    public void setAitalkInputListener(AitalkInputListener aitalkinputlistener)
    {
        aitalkListener = aitalkinputlistener;
    }

    /**
     * Must follow createAitalkRecognize, since aitalkRecognizer is used without a null check here
     * and in the other offline setters. j becomes aitalkType, which a mode-1 session copies into
     * engineType.
     */
    @Override
    public void initAitalkRecognize(String s, int i, int j, AitalkInputListener aitalkinputlistener)
    {
        aitalkType = j;
        aitalkListener = aitalkinputlistener;
        aitalkRecognizer.initEngine(j, s, i, aitalkCallback);
    }

    @Override
    public boolean loadAitalkLibrary(String s, int i)
    {
        aitalkType = i;
        return aitalkRecognizer.loadLibrary(s);
    }

    @Override
    public boolean isAitalkInited()
    {
        return aitalkRecognizer==null ? false:aitalkRecognizer.isInited();
    }

    @Override
    public int getAitalkSubVer()
    {
        return aitalkRecognizer==null ? -1 : aitalkRecognizer.getAitalkSubVer();
    }

    @Override
    public int setAitalkRecoMode(int i)
    {
        return aitalkRecognizer.setAitalkRecoMode(i);
    }

    @Override
    public void setAitalkParam(int i, int j)
    {
        aitalkRecognizer.setAitalkParam(i, j);
    }

    /**
     * Creates the engine, rebinds its init listener and then adds the words. The one-argument
     * overload relies on an engine made this way.
     */
    @Override
    public void addLexicon(String s, int i, int j, String words[])
    {
        aitalkType = j;
        aitalkRecognizer.createEngine(j, s, i);
        aitalkRecognizer.setInitListener(aitalkCallback);
        aitalkRecognizer.addLexicon(words);
    }

    @Override
    public void addLexicon(String words[])
    {
        aitalkRecognizer.addLexicon(words);
    }

    @Override
    public void releaseAitalkRecognize()
    {
        if(aitalkRecognizer != null)
            aitalkRecognizer.destroy();
    }

    /**
     * Teardown order: buffers, VAD, worker thread, both recognizers, then an immediate lock
     * release. After this, session methods must not be called on this object, since several use
     * vadThread or mscRecognizer without checks.
     */
    @Override
    public void releaseAsrEngine()
    {
        if(audioBuffers != null)
            audioBuffers.clear();
        Vad2.uninitialize();
        if(vadThread != null)
        {
            vadThread.stop(0);
            vadThread = null;
        }
        if(mscRecognizer != null)
        {
            mscRecognizer.uninitialize();
            mscRecognizer = null;
        }
        if(aitalkRecognizer != null)
        {
            aitalkRecognizer.destroy();
            aitalkRecognizer = null;
        }
        releaseLock(0);
        wakeLock = null;
        instance = null;
    }

    /**
     * delay is in milliseconds. Any pending message 9 is dropped first, so only the latest request
     * stands. For example, releaseLock(10000) from an abort schedules message 9 ten seconds out,
     * and releaseLock(0) releases the lock now if it is held.
     */
    @Override
    public void releaseLock(int delay)
    {
        handler.removeMessages(9);
        if(delay <= 0)
        {
            if(wakeLock != null && wakeLock.isHeld())
                wakeLock.release();
        } else
        {
            handler.sendEmptyMessageDelayed(9, delay);
        }
    }

    @Override
    public void setListener(AsrInputListenner asrinputlistenner)
    {
        inputListener = asrinputlistenner;
    }

    @Override
    public void startSpeechRecognize(MscType msctype)
    {
        // The two-argument form sets language and a 200 ms frame; these lines then force language
        // 0 and a 40 ms frame.
        startSpeechRecognize(msctype, 0);
        mscRecognizer.setLanguage(0);
        frameMs = 40;
    }

    /**
     * A null type falls back to sms. engineType is aitalkType only in mode 1 and 0 otherwise, and
     * recordErrorLog and finishUseLog copy it into the logs.
     */
    @Override
    public void startSpeechRecognize(MscType msctype, int mode)
    {
        speechType = msctype == null ? MscType.sms : msctype;
        currentSampleRate = sampleRate;
        recognizeMode = mode;
        engineType = mode == 1 ? aitalkType : 0;
        audioLength = 0L;
        frameMs = 200;
        resultReceived = false;
        aborted = false;
        if(callback != null)
            mscRecognizer.setLanguage(callback.getLanguage());
        sessionId = null;
        if(useLog == null)
            useLog = new AsrUseLog();
        else
            useLog.reset();
        // Drops a delayed message 9 left by an earlier abort, so that timer cannot act during this
        // session.
        handler.removeMessages(9);
        if(wakeLock != null && !wakeLock.isHeld())
            wakeLock.acquire();
        // Clears messages left from the previous session, so none of them are handled after this
        // AUDIOBEGIN.
        vadThread.clearMessages();
        // writeAudio measures elapsed session time from this; set before the recorder can start.
        sessionStartTime = System.currentTimeMillis();
        WorkMessage workmessage = new WorkMessage(this);
        workmessage.type = LocalCandidate.AUDIOBEGIN;
        vadThread.postMessage(workmessage);
        MscLog.startLog((new StringBuilder("startSpeechRecognize")).append(sessionStartTime).toString());
    }

    /**
     * Only this overload resets the use log. Mode, type and language stay as the last start set
     * them.
     */
    @Override
    public void retrySpeechRecognize()
    {
        if(useLog == null)
            useLog = new AsrUseLog();
        else
            useLog.reset();
        retrySpeechRecognize(0);
    }

    @Override
    public void retrySpeechRecognize(int i)
    {
        audioLength = 0L;
        resultReceived = false;
        aborted = false;
        sessionId = null;
        sessionStartTime = System.currentTimeMillis();
        MscLog.startLog((new StringBuilder("retrySpeechRecognize")).append(sessionStartTime).toString());
        handler.removeMessages(9);
        if(wakeLock != null && !wakeLock.isHeld())
            wakeLock.acquire();
        vadThread.clearMessages();
        WorkMessage workmessage = new WorkMessage(this);
        workmessage.type = LocalCandidate.RETRY;
        // i is handed to the worker as the RETRY data.
        workmessage.data = i;
        vadThread.postMessage(workmessage);
    }

    @Override
    public void stopSpeechRecognize()
    {
        if(mscRecognizer==null ||  vadThread == null)
            return;
        boolean flag = false;
        // Modes 0 and 2 are the cloud modes, whose recognizer hears of the stop at once.
        if(recognizeMode == 0 || recognizeMode == 2)
            flag = true;
        if(flag)
            mscRecognizer.notifyRecordStop(1);
        MscLog.appendLog((new StringBuilder("stopSpeechRecognize")).append(System.currentTimeMillis()).toString());
        // The queue is not cleared here, so writes posted earlier stay ahead of AUDIOEND.
        WorkMessage workmessage = new WorkMessage(this);
        workmessage.type = LocalCandidate.AUDIOEND;
        vadThread.postMessage(workmessage);
    }

    @Override
    public void abortSpeechRecognize()
    {
        // The wake lock is kept for 10000 ms after an abort. The queue is cleared so that ABORT is
        // handled next. Results already on their way to the main thread go nowhere.
        aborted = true;
        handler.removeMessages(AsrHandler.MSG_SMS_RESULT);
        handler.removeMessages(AsrHandler.MSG_ASR_RESULT);
        if(mscRecognizer!=null && vadThread != null){
            // The recognizer is told at once, as a new session's start clears the queued ABORT.
            if(isMscMode(this))
                mscRecognizer.abortRecognize();
            MscLog.appendLog((new StringBuilder("abortSpeechRecognize")).append(System.currentTimeMillis()).toString());
            releaseLock(10000);
            vadThread.clearMessages();
            WorkMessage workmessage = new WorkMessage(this);
            workmessage.type = LocalCandidate.ABORT;
            vadThread.postMessage(workmessage);
        }
    }

    @Override
    public void recycle()
    {
        if(audioBuffers != null)
            audioBuffers.clear();
    }

    @Override
    public boolean uploadContact(String contacts[])
    {
        boolean flag;
        if(mscRecognizer == null)
        {
            flag = false;
        } else
        {
            flag = mscRecognizer.uploadContact(contacts);
            if(Logging.isDebugLogging())
                Logging.i(TAG, (new StringBuilder("upLoadContact result:")).append(flag).toString());
        }
        return flag;
    }

    @Override
    public boolean uploadUserWord(String s, String words[])
    {
        boolean flag;
        if(mscRecognizer == null)
        {
            flag = false;
        } else
        {
            // the recognizer takes the words as one text, one a line, and a slot for its error
            flag = mscRecognizer.uploadUserWord(TextUtils.join("\n", words), new String[1]);
            if(Logging.isDebugLogging())
                Logging.i(TAG, (new StringBuilder("uploadUserWord result:")).append(flag).toString());
        }
        return flag;
    }

    @Override
    public void collectErrorLogWithDetail()
    {
        // Sends only after onVadOk has captured a session id and recordErrorLog has run.
        if(sessionId != null && errorLog != null)
        {
            errorLog.setErrorDetails(sessionId);
            IFlyLogger.collect(5, errorLog);
        }
    }

    /**
     * The log object is reused and refilled for each error, and sessionMode and engineType are
     * taken from the current session.
     */
    protected final void recordErrorLog(int i)
    {
        if(errorLog == null)
            errorLog = new ErrorLog();
        else
            errorLog.reset();
        errorLog.setAction("sendsms");
        errorLog.setErrorCode(i);
        errorLog.setErrorTime();
        errorLog.setApn(appConfig.getAllApnType().toString());
        errorLog.setVersion(appConfig.getVersion());
        errorLog.setDf(appConfig.getDownloadFromId());
        errorLog.setSessMode(sessionMode);
        errorLog.setEngineType(engineType);
    }

    protected final void sendErrorLog(String s)
    {
        // A log is only sent if recordErrorLog ran and set its action. s is the session id
        // attached to it.
        if(errorLog != null && errorLog.getAction() != null)
        {
            errorLog.setMscSid(s);
            IFlyLogger.collect(5, errorLog);
        }
    }

    protected final void finishUseLog()
    {
        // Needs useLog, which every start or retry creates.
        useLog.setEndTime(System.currentTimeMillis());
        useLog.setAction("sendsms");
        useLog.setApn(appConfig.getAllApnType().toString());
        useLog.setVersion(appConfig.getVersion());
        useLog.setDf(appConfig.getDownloadFromId());
        useLog.setSessMode(sessionMode);
        useLog.setEngineType(engineType);
    }

    protected final void uploadUseLog(String s)
    {
        // Only a log completed by finishUseLog has an action and is collected. The upload is
        // triggered either way.
        if(useLog != null && useLog.getAction() != null)
        {
            useLog.setMscSid(s);
            IFlyLogger.collect(0, useLog);
        }
        IFlyLogger.uploadLogByAsr();
    }

    @Override
    public final void writeAudio(byte buffer[], int length)
    {
        if(stopped)
            return;
        int j = 0;
        boolean flag = false;
        // The session limit is 60000 ms in modes 0 and 2 and 20000 ms otherwise. For example, in
        // mode 1 a chunk arriving 20001 ms after start posts AUDIOEND instead of the data, and so
        // does every later chunk.
        if(recognizeMode == 0 || recognizeMode == 2)
            flag = true;
        if(flag)
        {
            mscRecognizer.notifyRecordData();
            j = 60000;
        } else
        {
            j = 20000;
        }
        // The bytes are copied because the chunk is handled later on the worker thread, while
        // buffer stays with the caller.
        byte chunk[] = new byte[length];
        System.arraycopy(buffer, 0, chunk, 0, length);
        // past the maximum session duration the audio is ended instead of written
        if(System.currentTimeMillis() - sessionStartTime > (long)j)
        {
            WorkMessage endMessage = new WorkMessage(this);
            endMessage.type = LocalCandidate.AUDIOEND;
            vadThread.postMessage(endMessage);
        } else
        {
            WorkMessage workmessage = new WorkMessage(this);
            workmessage.type = LocalCandidate.AUDIOWRITE;
            workmessage.data = chunk;
            vadThread.postMessage(workmessage);
        }
    }

    @Override
    public final void onRecordTimeout()
    {
        handler.sendEmptyMessage(10);
    }

    @Override
    public final void onRecordError()
    {
        // The queue is cleared so that AUDIOERROR is handled next. Message 1 then carries error
        // code 801011 out through handler.
        vadThread.clearMessages();
        WorkMessage workmessage = new WorkMessage(this);
        workmessage.type = LocalCandidate.AUDIOERROR;
        vadThread.postMessage(workmessage);
        checkRecordPermission();
        handler.sendMessage(handler.obtainMessage(1, Integer.valueOf(801011)));
    }

    final void checkRecordPermission()
    {
        int i = context.checkPermission("android.permission.RECORD_AUDIO", android.os.Process.myPid(), android.os.Process.myUid());
        // checkPermission returns 0 when granted. A denied permission is only logged here, not
        // requested.
        if(i != 0)
        {
            if(Logging.isDebugLogging())
                Logging.i(TAG, (new StringBuilder("checkRecorderPermission ret = ")).append(i).toString());
            MscLog.appendLog("PackageManager.PERMISSION_GRANTED_NOT");
        }
    }

    /**
     * Cloud recognition runs in every mode but the offline-only one.
     */
    static boolean isMscMode(MscAsrEngine engine)
    {
        return engine.recognizeMode != ENGINE_AITALK;
    }

    /**
     * The offline engine runs alone (mode 1) or beside the cloud (mode 2).
     */
    static boolean isAitalkMode(MscAsrEngine engine)
    {
        return engine.recognizeMode == ENGINE_AITALK || engine.recognizeMode == ENGINE_MSC_AITALK;
    }

    /**
     * Compressed features are off for the session, so raw audio is sent.
     */
    static void prepareFeatureDisabled(MscAsrEngine engine)
    {
        engine.aitalkBusy = false;
    }

    /**
     * The VAD accepted audio: once the cloud session exists its id is kept for the error log.
     */
    static void onVadOk(MscAsrEngine engine)
    {
        if(engine.sessionId == null && isMscMode(engine) && engine.mscRecognizer != null)
            engine.sessionId = engine.mscRecognizer.getMspSid();
    }

    static final String TAG = MscAsrEngine.class.getSimpleName();
    /**
     * Cleared by releaseAsrEngine so the next getInstance builds anew.
     */
    static MscAsrEngine instance;
    AitalkRecognizerImpl aitalkRecognizer;
    AitalkInputListener aitalkListener;
    int aitalkType;
    boolean aitalkBusy;
    long audioLength;
    ArrayList<byte[]> audioBuffers;
    AudioCapture audioCapture;
    /**
     * 0, 1 or 2 as read by isMscMode, isAitalkMode and writeAudio, and set by each start.
     */
    int recognizeMode;
    int engineType;
    MscType speechType;
    int sessionMode;
    int retryCount;
    /**
     * Null at each start or retry until onVadOk captures the cloud session id.
     */
    String sessionId;
    MscRecognizer mscRecognizer;
    RecognizeWorkerThread vadThread;
    Context context;
    AsrCallback callback;
    AppConfig appConfig;
    private ErrorLog errorLog;
    AsrUseLog useLog;
    boolean resultReceived;
    /** Set on the main thread by an abort: results of the session still on their way are dropped. */
    boolean aborted;
    boolean stopped;
    long timeoutMs;
    private int sampleRate;
    int currentSampleRate;
    /**
     * 200 ms for each session; the one-argument start sets 40 ms.
     */
    int frameMs;
    AsrInputListenner inputListener;
    private PowerManager.WakeLock wakeLock;
    private SpeechControl mscListener;
    Handler handler;
    IAitalkListener aitalkCallback;
    /**
     * Start of the current session or retry, and the base for writeAudio's time limit.
     */
    private long sessionStartTime;

}
