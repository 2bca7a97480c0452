/*
 * Records timing and audio statistics for one speech session and turns them into a JSON string.
 * onStart fixes a monotonic reference time. Each later on* callback stores the milliseconds
 * elapsed since that time, keeping either the first occurrence or the latest one. Fields left at
 * -1 mean the event never happened, and getJsonString leaves them out. reset clears the
 * per-session values between uses but keeps the token, the version name and the start stamp.
 */
package com.iflytek.business.speech.msc.impl;

import android.os.SystemClock;

import com.iflytek.util.log.Logging;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MscSessionInfo {

    /**
     * Formats the wall-clock start stamp written as app_start; it is static, so all instances
     * share one formatter.
     */
    private static SimpleDateFormat mDateFormat = new SimpleDateFormat(
            "yyyy/MM/dd HH:mm:ss SSS");

    /**
     * Reference value from SystemClock.elapsedRealtime, set by onStart; every timing field is a
     * difference from it in milliseconds. Until onStart runs it stays 0, so timings would then be
     * measured from boot.
     */
    private long mTimeStart;

    private int token = -1;
    private String sid = null;
    private String loginid = null;

    private String app_caller_appid = null;
    private String app_cver = null;
    private int app_ssb = -1;
    private String app_start = null;
    private int app_stop = -1;
    private int app_fau = -1;
    private int app_lau = -1;
    private int app_frs = -1;
    private int app_lrs = -1;
    private boolean mIsHaveResult;

    private int rec_open = -1;
    private int rec_ready = -1;
    private int rec_start = -1;
    private int rec_close = -1;
    /**
     * Stop reason from onRecordStop; unlike the other counters it defaults to 0, and it is always
     * written to the JSON.
     */
    private int rec_ustop = 0;

    private int vad_spos = -1;
    private int vad_epos = -1;
    private int vad_vpos = -1;
    private int vad_fau = -1;
    private int vad_lau = -1;
    private int vad_fos = -1;
    private int vad_eos = -1;
    /**
     * Parallel lists filled by onVadOut: index i holds the elapsed time and the length of the same
     * output chunk, so both must change together under SYN_LOCK.
     */
    private ArrayList<Integer> mAudioTime;
    private ArrayList<Integer> mAudioLength;
    /**
     * Static, so one lock guards the audio lists of every instance; an empty array is enough to
     * serve as a monitor.
     */
    private static final byte[] SYN_LOCK = new byte[0];

    private int ui_frs = -1;
    private int ui_lrs = -1;

    /**
     * The lists are created before reset runs, because reset clears them.
     */
    public MscSessionInfo(int token) {
        this.token = token;
        mAudioTime = new ArrayList<Integer>();
        mAudioLength = new ArrayList<Integer>();
        reset();
    }

    /**
     * Returns the per-session fields to their unset values so the object can serve a new session.
     * token, app_cver, app_start and mTimeStart are left as they are, so onStart must run again to
     * restart the clock.
     */
    public void reset() {
        app_caller_appid = null;
        sid = null;
        loginid = null;
        synchronized (SYN_LOCK) {
            mAudioTime.clear();
            mAudioLength.clear();
        }
        app_ssb = -1;
        app_stop = -1;
        app_fau = -1;
        app_lau = -1;
        app_frs = -1;
        app_lrs = -1;
        mIsHaveResult = false;

        rec_open = -1;
        rec_ready = -1;
        rec_start = -1;
        rec_close = -1;
        rec_ustop = 0;

        vad_fau = -1;
        vad_lau = -1;
        vad_fos = -1;
        vad_eos = -1;
        vad_spos = -1;
        vad_epos = -1;
        vad_vpos = -1;


        ui_frs = -1;
        ui_lrs = -1;
    }

    public int getToken() {
        return token;
    }

    public String getSid() {
        return sid;
    }

    public String getLoginId() {
        return loginid;
    }

    protected void setCallerAppId(String id) {
        app_caller_appid = id;
    }

    protected void setVersionName(String name) {
        app_cver = name;
    }

    protected void setSid(String id) {
        sid = id;
    }

    protected void setLoginId(String id) {
        loginid = id;
    }

    /**
     * Must be called before the other timing callbacks, since each one measures from mTimeStart;
     * app_start records the same moment as readable local time.
     */
    protected void onStart() {
        mTimeStart = SystemClock.elapsedRealtime();
        app_start = mDateFormat.format(new Date());
    }

    protected void onStop() {
        app_stop = (int) (SystemClock.elapsedRealtime() - mTimeStart);
    }

    protected void onSessionBegin() {
        app_ssb = (int) (SystemClock.elapsedRealtime() - mTimeStart);
    }

    /**
     * Only the first appended audio is timed; later calls find app_fau already non-negative and
     * leave it unchanged.
     */
    protected void onAppendAudio() {
        if (app_fau < 0) {
            app_fau = (int) (SystemClock.elapsedRealtime() - mTimeStart);
        }
    }

    protected void onEndAudioput() {
        app_lau = (int) (SystemClock.elapsedRealtime() - mTimeStart);
    }

    /**
     * Keeps the time of the first result and marks that a result arrived. For example, onStart at
     * elapsed 10000 and a partial result at 10350 give app_frs 350.
     */
    protected void onPartialResult() {
        int curtime = (int) (SystemClock.elapsedRealtime() - mTimeStart);
        if (app_frs < 0) {
            app_frs = curtime;
        }
        mIsHaveResult = true;
    }

    protected boolean isHaveResult() {
        return mIsHaveResult;
    }


    /**
     * Also sets app_frs when no partial result came first, so a session with a single final result
     * reports equal first and last times. Continuing the example, a last result at 10900 leaves
     * app_frs at 350 and sets app_lrs to 900.
     */
    protected void onLastResult() {
        int curtime = (int) (SystemClock.elapsedRealtime() - mTimeStart);
        if (app_frs < 0) {
            app_frs = curtime;
        }
        app_lrs = curtime;
        mIsHaveResult = true;
    }

    protected void onRecordOpen() {
        rec_open = (int) (SystemClock.elapsedRealtime() - mTimeStart);
    }

    protected void onRecordReady() {
        rec_ready = (int) (SystemClock.elapsedRealtime() - mTimeStart);
    }

    /**
     * rec_start holds the time of the first recorded data only.
     */
    protected void onRecordData() {
        int curtime = (int) (SystemClock.elapsedRealtime() - mTimeStart);
        if (rec_start < 0) {
            rec_start = curtime;
        }
    }

    protected void onRecordStop(int reason) {
        rec_ustop = reason;
    }

    protected void onRecordClose() {
        rec_close = (int) (SystemClock.elapsedRealtime() - mTimeStart);
    }

    protected void setVadSpeechParam(int spos, int epos, int vpos) {
        vad_spos = spos;
        vad_epos = epos;
        vad_vpos = vpos;
    }


    /**
     * len is not used; only the first and the most recent append times are kept.
     */
    protected void onVadAppend(int len) {
        int curtime = (int) (SystemClock.elapsedRealtime() - mTimeStart);
        if (vad_fau < 0) {
            vad_fau = curtime;
        }
        vad_lau = curtime;
    }

    /**
     * Each call adds one time/length pair and updates the first and last output times; the lock
     * keeps the two lists the same size while getJsonString reads them.
     */
    protected void onVadOut(int len) {
        synchronized (SYN_LOCK) {
            int curtime = (int) (SystemClock.elapsedRealtime() - mTimeStart);
            mAudioTime.add(curtime);
            mAudioLength.add(len);

            if (vad_fos < 0) {
                vad_fos = curtime;
            }
            vad_eos = curtime;
        }
    }

    protected void onVadEnd() {

    }

    protected void onUiFirstShow() {
        if (ui_frs < 0) {
            ui_frs = (int) (SystemClock.elapsedRealtime() - mTimeStart);
        }
    }

    /**
     * If no first show was recorded, the last show time also serves as the first, so ui_frs is
     * never missing when ui_lrs is present.
     */
    protected void onUiLastShow() {
        ui_lrs = (int) (SystemClock.elapsedRealtime() - mTimeStart);
        if (ui_frs < 0) {
            ui_frs = ui_lrs;
        }
    }

    /**
     * Builds the report from the current fields. putJsonObj skips int fields below 0 and null
     * strings, so unset events are absent rather than shown as -1. rec_ustop is passed as a string
     * and so always appears. The audio lists are read under SYN_LOCK so a concurrent onVadOut
     * cannot change them while they are copied.
     */
    protected String getJsonString() {
        JSONObject jsonobj = new JSONObject();

        putJsonObj(jsonobj, "app_caller_appid", app_caller_appid);
        putJsonObj(jsonobj, "app_cver", app_cver);

        putJsonObj(jsonobj, "app_ssb", app_ssb);
        putJsonObj(jsonobj, "app_start", app_start);
        putJsonObj(jsonobj, "app_stop", app_stop);
        putJsonObj(jsonobj, "app_fau", app_fau);
        putJsonObj(jsonobj, "app_lau", app_lau);
        putJsonObj(jsonobj, "app_frs", app_frs);
        putJsonObj(jsonobj, "app_lrs", app_lrs);
        putJsonObj(jsonobj, "rec_open", rec_open);
        putJsonObj(jsonobj, "rec_ready", rec_ready);
        putJsonObj(jsonobj, "rec_start", rec_start);
        putJsonObj(jsonobj, "rec_close", rec_close);
        putJsonObj(jsonobj, "rec_ustop", "" + rec_ustop);
        putJsonObj(jsonobj, "vad_fau", vad_fau);
        putJsonObj(jsonobj, "vad_lau", vad_lau);

        putJsonObj(jsonobj, "vad_fos", vad_fos);
        putJsonObj(jsonobj, "vad_eos", vad_eos);

        putJsonObj(jsonobj, "vad_spos", vad_spos);
        putJsonObj(jsonobj, "vad_epos", vad_epos);
        putJsonObj(jsonobj, "vad_vpos", vad_vpos);

        synchronized (SYN_LOCK) {

            putJsonObj(jsonobj, "vad_auwt", mAudioTime);
            putJsonObj(jsonobj, "vad_auwl", mAudioLength);
        }

        putJsonObj(jsonobj, "ui_frs", ui_frs);
        putJsonObj(jsonobj, "ui_lrs", ui_lrs);


        String strlog = jsonobj.toString();

        if (Logging.isDebugLogging()) {
            Logging.d("MSC", "jsonobj = " + strlog);
        }
        return strlog;
    }

    /**
     * Copies the list into a JSONArray; a null or empty list adds no key at all.
     */
    private void putJsonObj(JSONObject jsonobj, String key, ArrayList<Integer> alist) {
        try {
            if (jsonobj == null || key == null || alist == null || alist.size() <= 0) {
                return;
            }
            JSONArray jsonarray = new JSONArray();
            for (int value : alist) {
                jsonarray.put(value);
            }
            jsonobj.put(key, jsonarray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void putJsonObj(JSONObject jsonobj, String key, String value) {
        try {
            if (jsonobj != null && key != null && value != null) {
                jsonobj.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Negative values count as unset and are dropped, so 0 is the smallest value that reaches the
     * JSON.
     */
    private void putJsonObj(JSONObject jsonobj, String key, int value) {
        try {
            if (jsonobj != null && key != null && value >= 0) {
                jsonobj.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
