package com.iflytek.business.speech.msc.impl;

import android.content.Context;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.msc.MSC;
import com.iflytek.msc.MSCSessionInfo;

import java.io.UnsupportedEncodingException;

/**
 * Session-level wrapper of the MSC cloud speech SDK (QISR interface): login, one recognition
 * session at a time (begin, audio writes, result polling, end), traffic counters and the uploads
 * of contacts and user words. Called from the MscRecognizer worker thread; the upload calls may
 * come from other threads, so every call but setLanguage is synchronized.
 */
public class MscEngine {
    /** audioStatus values of QISRAudioWrite. */
    private static final int AUDIO_FIRST = 1;
    private static final int AUDIO_CONTINUE = 2;
    private static final int AUDIO_LAST = 4;
    /** rsltstatus when the last result has been fetched. */
    private static final int RESULT_OVER = 5;
    /** Error when a call needs a session and none is open. */
    private static final int ERROR_NO_SESSION = 801008;
    /** Error when the engine is used before a successful login. */
    private static final int ERROR_NOT_LOGIN = 801007;

    private final MscConfig mConfig;
    private String mAppId;
    private int mTimeout = MscConfig.DEF_TIMEOUT;
    private boolean mLoggedIn;
    private char[] mSessionId;
    private String mLastSid;
    private boolean mFirstWrite;
    private byte[] mResult;
    private int mErrorCode;
    private String mContactGrammarId;

    public MscEngine(Context context, AppConfig appConfig) {
        mConfig = new MscConfig(context, appConfig);
    }

    public synchronized void setAppConfig(AppConfig appConfig) {
        mConfig.setAppconfig(appConfig);
    }

    public synchronized void setVadEos(int eos) {
        mConfig.setVadEos(eos);
    }

    /** Not synchronized: a new session sets it on the main thread while a fetch may hold the lock. */
    public void setLanguage(int language) {
        mConfig.setLanguage(language);
    }

    public synchronized void setFeatureAue(boolean aue) {
        mConfig.setFeatureAue(aue);
    }

    public synchronized void setSpeechMultiCand(boolean flag) {
        mConfig.setSpeechMultiCand(flag);
    }

    public synchronized boolean initialize(String appId, int timeout) {
        mAppId = appId;
        mTimeout = timeout;
        return login();
    }

    /**
     * Logs in again when the first login failed (no network at start-up, for example).
     */
    public synchronized boolean reInitialize() {
        return mLoggedIn || login();
    }

    private boolean login() {
        if (mAppId == null) {
            mErrorCode = ERROR_NOT_LOGIN;
            return false;
        }
        int ret = MSC.login(mConfig.getInitParam(mAppId, mTimeout).getBytes());
        mLoggedIn = ret == 0;
        mErrorCode = ret;
        MscLog.appendLog("login=" + ret);
        return mLoggedIn;
    }

    public synchronized void unInitialize() {
        if (mLoggedIn) {
            MSC.logout();
            mLoggedIn = false;
        }
    }

    /**
     * @param grammarType the MscType name that picks the grammar
     * @param paramType the MscType name that picks the session parameters
     */
    public synchronized boolean sessionBegin(String grammarType, String paramType, int sampleRate) {
        mResult = null;
        mFirstWrite = true;
        MSCSessionInfo info = new MSCSessionInfo();
        String grammar = mConfig.getSessionGrammar(grammarType);
        String params = mConfig.getSessionParam(paramType, sampleRate, mTimeout);
        mSessionId = MSC.QISRSessionBegin(grammar.getBytes(), params.getBytes(), info);
        mErrorCode = info.errorcode;
        if (mErrorCode != 0 || mSessionId == null) {
            if (mErrorCode == 0) {
                mErrorCode = ERROR_NO_SESSION;
            }
            mSessionId = null;
            MscLog.appendLog("sessionBegin error=" + mErrorCode);
            return false;
        }
        mLastSid = new String(mSessionId);
        return true;
    }

    public synchronized boolean putAudioData(byte[] data, int len) {
        if (mSessionId == null) {
            mErrorCode = ERROR_NO_SESSION;
            return false;
        }
        MSCSessionInfo info = new MSCSessionInfo();
        int ret = MSC.QISRAudioWrite(mSessionId, data, len, mFirstWrite ? AUDIO_FIRST : AUDIO_CONTINUE, info);
        mFirstWrite = false;
        mErrorCode = ret;
        return ret == 0;
    }

    /**
     * Tells the engine that no more audio follows, so it can finish the last result.
     */
    public synchronized boolean endPutData() {
        if (mSessionId == null) {
            mErrorCode = ERROR_NO_SESSION;
            return false;
        }
        MSCSessionInfo info = new MSCSessionInfo();
        int ret = MSC.QISRAudioWrite(mSessionId, new byte[0], 0, AUDIO_LAST, info);
        mErrorCode = ret;
        return ret == 0;
    }

    /**
     * Fetches the next result. A fetched result is kept for getResult until the next fetch.
     */
    public synchronized MscResultStatus getResultStatus() {
        if (mSessionId == null) {
            mErrorCode = ERROR_NO_SESSION;
            return MscResultStatus.error;
        }
        MSCSessionInfo info = new MSCSessionInfo();
        byte[] data = MSC.QISRGetResult(mSessionId, info);
        if (info.errorcode != 0) {
            mErrorCode = info.errorcode;
            return MscResultStatus.error;
        }
        boolean over = info.rsltstatus == RESULT_OVER;
        if (data != null && data.length > 0) {
            mResult = data;
            return over ? MscResultStatus.resultOver : MscResultStatus.hasResult;
        }
        if (over) {
            mResult = new byte[0];
            return MscResultStatus.resultOver;
        }
        return MscResultStatus.noResult;
    }

    public synchronized byte[] getResult() {
        return mResult;
    }

    public synchronized int getErrorCode() {
        return mErrorCode;
    }

    public synchronized int getUpTrafficFlow() {
        return getIntParam("upflow");
    }

    public synchronized int getDownTrafficFlow() {
        return getIntParam("downflow");
    }

    private int getIntParam(String name) {
        if (mSessionId == null) {
            return 0;
        }
        MSCSessionInfo info = new MSCSessionInfo();
        int ret = MSC.QISRGetParam(mSessionId, (name + "\0").getBytes(), info);
        if (ret != 0 || info.buffer == null) {
            return 0;
        }
        try {
            return Integer.parseInt(new String(info.buffer, 0, info.buflen).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public synchronized void setSessionParams(String name, String value) {
        if (mSessionId == null || name == null || value == null) {
            return;
        }
        MSC.QISRSetParam(mSessionId, (name + "\0").getBytes(), toUtf8(value + "\0"));
    }

    /**
     * Ends the open session and returns its id (null when none was open).
     */
    public synchronized String sessionEnd(String hints) {
        if (mSessionId == null) {
            return null;
        }
        MSC.QISRSessionEnd(mSessionId, hints.getBytes());
        mSessionId = null;
        return mLastSid;
    }

    public synchronized String getMspSid() {
        return mLastSid;
    }

    public synchronized String GetContactGrammarID() {
        return mContactGrammarId;
    }

    public boolean uploadContact(String[] contacts) {
        if (contacts == null) {
            return false;
        }
        StringBuilder names = new StringBuilder();
        for (String contact : contacts) {
            if (contact == null || contact.length() == 0) {
                continue;
            }
            if (names.length() > 0) {
                names.append('\n');
            }
            names.append(contact);
        }
        return uploadContact(names.toString());
    }

    /**
     * Uploads the contact names (one per line) as the contact grammar; its id is kept for
     * GetContactGrammarID.
     */
    public synchronized boolean uploadContact(String names) {
        String id = upload("contact", names);
        if (id == null) {
            return false;
        }
        mContactGrammarId = id;
        return true;
    }

    /**
     * Uploads the user words; on failure the error code goes into error[0].
     */
    public synchronized boolean uploadUserWord(String userWords, String[] error) {
        String id = upload("userword", userWords);
        if (id == null) {
            if (error != null && error.length > 0) {
                error[0] = String.valueOf(mErrorCode);
            }
            return false;
        }
        return true;
    }

    private String upload(String dataName, String content) {
        if (!reInitialize()) {
            return null;
        }
        if (content == null || content.length() == 0) {
            mErrorCode = ERROR_NO_SESSION;
            return null;
        }
        byte[] data = toUtf8(content);
        MSCSessionInfo info = new MSCSessionInfo();
        String params = mConfig.getUploadSessionParam("dtt=" + dataName);
        byte[] id = MSC.QISRUploadData((dataName + "\0").getBytes(), data, data.length, params.getBytes(), info);
        mErrorCode = info.errorcode;
        if (info.errorcode != 0 || id == null) {
            return null;
        }
        return new String(id).trim();
    }

    private static byte[] toUtf8(String text) {
        try {
            return text.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            return text.getBytes();
        }
    }
}
