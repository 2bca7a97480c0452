package com.iflytek.inputmethod.business.inputdecode.impl.asr.recognizer;

import com.iflytek.business.speech.msc.control.SpeechControl;
import com.iflytek.business.speech.msc.impl.MscLog;
import com.iflytek.business.speech.msc.impl.MscResultStatus;
import com.iflytek.business.speech.msc.impl.MscType;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.AsrResult;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.CandidateKeyWord;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.CandidateWord;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.SmsResult;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.SplittedWord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Receives the MscRecognizer's events on its worker thread and turns them into engine events:
 * results are parsed into SmsResult (dictation, JSON "ws"/"cw" form) or AsrResult (grammar
 * recognition of url sessions, plain text one candidate a line) and posted to the AsrHandler.
 */
public final class MscListener implements SpeechControl {
    private final MscAsrEngine engine;

    MscListener(MscAsrEngine engine) {
        this.engine = engine;
    }

    /** The recognizer session has begun: recording counts from here. */
    @Override
    public void stop() {
        if (engine.callback != null) {
            engine.callback.setLastUsedBeginTime();
        }
        engine.handler.sendEmptyMessage(AsrHandler.MSG_START_RECORD);
    }

    @Override
    public void onResult(byte[] result, boolean isLast) {
        engine.resultReceived = true;
        String text = decode(result);
        if (engine.speechType == MscType.url) {
            engine.handler.sendMessage(engine.handler.obtainMessage(AsrHandler.MSG_ASR_RESULT, parseAsrResult(text)));
        } else {
            engine.handler.sendMessage(engine.handler.obtainMessage(AsrHandler.MSG_SMS_RESULT, parseSmsResult(text, isLast)));
        }
    }

    /**
     * Asked when results are slow to come. Waiting goes on (false) while someone listens for the
     * result; the listener is told that the result may time out.
     */
    @Override
    public boolean isRunning() {
        engine.handler.sendEmptyMessage(AsrHandler.MSG_MAYBE_TIMEOUT);
        return engine.inputListener == null;
    }

    /** Id of the contact grammar after an upload, null when it failed. */
    @Override
    public void setParams(String grammarId) {
        if (grammarId != null && engine.callback != null) {
            engine.callback.saveContactGrammarID(grammarId);
        }
    }

    /** An error of the running session. */
    @Override
    public void setTimeout(int errorCode) {
        MscLog.appendLog("mscError=" + errorCode);
        engine.handler.sendMessage(engine.handler.obtainMessage(AsrHandler.MSG_ERROR, Integer.valueOf(errorCode)));
    }

    /** The session ended; its id goes to the listener and the logs. */
    @Override
    public void setGrammar(String sessionId) {
        engine.sessionId = sessionId;
        engine.handler.sendMessage(engine.handler.obtainMessage(AsrHandler.MSG_SESSION_END, sessionId));
    }

    /** Traffic of the session: bytes up and down. */
    @Override
    public void setRange(int upFlow, int downFlow) {
        if (engine.callback != null) {
            engine.callback.setLastTrafficFlow(upFlow, downFlow);
        }
    }

    /** An error before any result arrived. */
    @Override
    public void setPriority(int errorCode) {
        setTimeout(errorCode);
    }

    private static String decode(byte[] result) {
        if (result == null) {
            return "";
        }
        try {
            return new String(result, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return new String(result);
        }
    }

    public static SmsResult parseSmsResult(String text, boolean isLast) {
        SmsResult sms = new SmsResult();
        sms.bLastResult = isLast;
        sms.rStatus = isLast ? MscResultStatus.resultOver : MscResultStatus.hasResult;
        StringBuilder sentence = new StringBuilder();
        String trimmed = text.trim();
        if (trimmed.startsWith("{")) {
            try {
                JSONArray ws = new JSONObject(trimmed).optJSONArray("ws");
                for (int i = 0; ws != null && i < ws.length(); i++) {
                    JSONArray cw = ws.getJSONObject(i).optJSONArray("cw");
                    if (cw == null || cw.length() == 0) {
                        continue;
                    }
                    SplittedWord word = new SplittedWord();
                    for (int j = 0; j < cw.length(); j++) {
                        JSONObject c = cw.getJSONObject(j);
                        word.aCandidate.add(new CandidateWord(c.optString("w"), c.optInt("sc")));
                    }
                    word.nIndex = 0;
                    sms.aWords.add(word);
                    sentence.append(word.aCandidate.get(0).sWord);
                }
            } catch (JSONException e) {
                MscLog.appendLog("parseResult error");
            }
        } else if (trimmed.length() > 0) {
            SplittedWord word = new SplittedWord();
            word.aCandidate.add(new CandidateWord(trimmed, 100));
            sms.aWords.add(word);
            sentence.append(trimmed);
        }
        sms.sSentence = sentence.toString();
        return sms;
    }

    static AsrResult parseAsrResult(String text) {
        AsrResult asr = new AsrResult();
        String[] lines = text.split("\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.length() == 0) {
                continue;
            }
            CandidateKeyWord keyWord = new CandidateKeyWord();
            keyWord.aKeyWord = new String[] {line};
            // Lines come best first.
            keyWord.nScore = lines.length - i;
            asr.result.add(keyWord);
        }
        return asr;
    }
}
