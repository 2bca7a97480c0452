/*
 * Sends handwriting points to a cloud recognition service through the MSC library and turns its
 * text reply into candidate results. beginRecognize logs in once, and only when a network is
 * connected, then opens a session. addPoints encodes the points and writes them with either a
 * start or an append parameter string. getResults polls for the reply and parses it, and
 * endRecognize closes the session. The loggedIn, sessionStarted and sessionId fields are shared by
 * the four synchronized session methods, which must be called in that order; reset clears this
 * state without calling MSC.
 */
package com.iflytek.inputmethod.business.inputdecode.impl.hcr.recognition;

import android.content.Context;
import android.graphics.Rect;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.speech.msc.impl.MscConfig;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity.HcrResult;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity.SourceType;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrCallback;
import com.iflytek.msc.MSC;
import com.iflytek.msc.MSCSessionInfo;
import com.iflytek.util.log.Logging;
import com.iflytek.util.system.ConnectionManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 手写云识别引擎服务
 */
public class CloudHcrEngine {
    private static final String logTag = CloudHcrEngine.class.getSimpleName();

    private Context context;

    /**
     * Becomes true only after MSC.login returns 0. Once it is true, beginRecognize skips login
     * until reset clears it.
     */
    private boolean loggedIn;
    /**
     * True right after a session begins, so that the first addPoints sends the full "opt=sta"
     * parameter set. addPoints clears it, and later writes send "opt=apd".
     */
    private boolean sessionStarted;
    /**
     * Handle returned by QHCRSessionBegin. While it is null, endRecognize, addPoints and
     * getResults do nothing and return false or null.
     */
    private char[] sessionId;

    private int inputType;
    private boolean gestureEnable;
    private Rect writingArea;
    private int candidateCount;
    private int recognizeMode;
    private int recogLevel;

    private MscConfig mscConfig;
    private AppConfig appConfig;

    /**
     * 云识别构造函数
     */
    public CloudHcrEngine(Context context, HcrCallback callback) {
        this.context = context;

        // Defaults sent with the first write of each session: inputType as rmn, candidateCount as
        // cmcn and recognizeMode as rmd.
        inputType = 8195;
        writingArea = new Rect();
        candidateCount = 5;
        recognizeMode = 1;

        gestureEnable = callback.isGestureEnable();

        appConfig = callback.getAppConfig();
        mscConfig = new MscConfig(context, appConfig);

        // Sent unchanged as the rl field of the start parameters.
        recogLevel = -2147483381;
    }

    public final void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public final void setGestureEnable(boolean gestureEnable) {
        this.gestureEnable = gestureEnable;
    }

    public final void setWritingArea(int left, int top, int right, int bottom) {
        this.writingArea.set(left, top, right, bottom);
    }

    /**
     * Only clears local state, with no MSC call, so the next beginRecognize logs in again.
     */
    public final void reset() {
        loggedIn = false;
        sessionStarted = false;
        sessionId = null;
    }

    /**
     * Begin a session with  cloud recognize engine
     */
    public synchronized final boolean beginRecognize() {
        boolean ok = false;
        if (!loggedIn) {
            // Starts as a nonzero value, so with no network loggedIn stays false and no session is
            // opened.
            int loginResult = 801009;

            ConnectionManager connectionManager = new ConnectionManager(context);
            boolean isConnected = connectionManager.isNetworkConnected();
            if (isConnected) {
                String initParam = mscConfig.getInitParam(appConfig.getAid(), 5000);
                loginResult = MSC.login(initParam.getBytes());
            }

            if (Logging.isDebugLogging()) {
                Logging.i(logTag, "login result = " + loginResult);
            }

            loggedIn = loginResult == 0;
        }

        if (loggedIn) {
            MSCSessionInfo sessionInfo = new MSCSessionInfo();
            // Set before the session call, so the next addPoints uses the start parameters
            // whatever the outcome.
            sessionStarted = true;
            sessionId = MSC.QHCRSessionBegin(mscConfig.getHcrSessionParam().getBytes(), sessionInfo);
            int errcode = sessionInfo.errorcode;
            if (Logging.isDebugLogging()) {
                Logging.i(logTag, "session begin errcode = " + errcode + ", mSessionId = "
                        + sessionId.toString());
            }
            // Success depends only on the error code reported in sessionInfo.
            ok = errcode == 0;
        } else {
            if (Logging.isDebugLogging()) {
                Logging.e(logTag, "beginHcrRecognize mInited is false");
            }
        }
        return ok;
    }

    public synchronized final boolean endRecognize() {
        boolean ok = false;
        if (loggedIn && sessionId != null) {
            // Parameter strings passed to MSC carry a trailing NUL character. sessionId is cleared
            // whatever the return code, so later calls see no session until beginRecognize runs
            // again.
            int ret = MSC.QHCRSessionEnd(sessionId, "normal end\0".getBytes());
            sessionId = null;
            ok = ret == 0;
        }
        return ok;
    }

    /**
     * 调用一笔识别单元，将点添加到一笔数据内，并上传到云端进行识别；
     */
    public synchronized final boolean addPoints(int[] x, int[] y) {
        boolean ok = false;

        if (Logging.isDebugLogging()) {
            for (int i = 0; i < x.length; i++) {
                Logging.d(logTag, "x = " + x[i] + ", y = " + y[i]);
            }
        }

        if (loggedIn && sessionId != null) {
            // encodePoints returns null for empty or unequal arrays, and addPoints then returns
            // false without writing.
            byte[] inPoints = encodePoints(x, y);
            if (inPoints != null) {
                int len = x.length;
                String treStrokePtparams = null;
                // With 3 points, the first write after beginRecognize sends "opt=sta,rl=…,pc=3"
                // including the writing area. Each later write sends "opt=apd,pc=3".
                if (sessionStarted) {
                    sessionStarted = false;
                    treStrokePtparams = String.format(
                            "opt=sta,rl=%d,rmn=%d,rmd=%d,cmcn=%d,hal=%d,hat=%d,har=%d,hab=%d,pc=%d" + "\0",
                            recogLevel, inputType, recognizeMode, candidateCount, writingArea.left,
                            writingArea.top, writingArea.right, writingArea.bottom, len);
                } else {
                    treStrokePtparams = String.format("opt=apd,pc=%d" + "\0", len);
                }

                if (Logging.isDebugLogging()) {
                    Logging.d(logTag, "addPoints params = " + treStrokePtparams);
                }

                int ret = MSC.QHCRDataWrite(sessionId, treStrokePtparams.getBytes(),
                        inPoints, inPoints.length, 0);

                if (Logging.isDebugLogging()) {
                    Logging.i(logTag, "add points result : " + ret);
                }
                ok = ret == 0;
            }
        }
        return ok;
    }

    /**
     * MSC Interface
     */
    public synchronized final ArrayList<HcrResult> getResults() {
        ArrayList<HcrResult> results = null;

        if (loggedIn && sessionId != null) {
            MSCSessionInfo sessionInfo = new MSCSessionInfo();

            byte[] data = null;

            long begin = System.currentTimeMillis();
            // Polls every 40 ms until rsltstatus is 5, the error code turns nonzero, or 5000 ms
            // pass. Only the data from the last poll is kept, so earlier replies are discarded.
            while (sessionInfo.rsltstatus != 5 && sessionInfo.errorcode == 0
                    && System.currentTimeMillis() - begin < 5000L) {
                data = MSC.QHCRGetResult(sessionId, null, sessionInfo);
                try {
                    // An interrupt stops polling and keeps the interrupt flag set.
                    Thread.sleep(40L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }

            // An empty or null parse leaves results null, so callers get null both when there is
            // no session and when there are no candidates.
            ArrayList<HcrResult> parsed = parseResult(data);

            if (parsed != null && parsed.size() != 0) {
                if (Logging.isDebugLogging()) {
                    for (HcrResult hcrResult : parsed) {
                        Logging.i(logTag, "hcrResult[i] = " + hcrResult.getResult());
                    }
                }
                results = parsed;
            }
        }
        return results;
    }

    /**
     * Scans the reply line by line for the "ws": and "w": keys instead of parsing it as JSON. Each
     * "w" value is appended to a buffer, and each "ws" line closes the buffer into one result. For
     * example, the lines "ws": [, "w": "ab",, "ws": [, "w": "c", produce the results "ab" and "c",
     * the last one flushed after the loop.
     */
    private static ArrayList<HcrResult> parseResult(byte[] data) {
        ArrayList<HcrResult> results = null;
        if (data != null) {
            results = new ArrayList<HcrResult>();
            try {
                // Every Java platform must support UTF-8, so the catch below does not run in
                // practice.
                String sResult = new String(data, "utf-8");

                if (Logging.isDebugLogging()) {
                    Logging.d(logTag, "sResult = " + sResult);
                }

                String content = sResult;
                String[] lines = content.split("\n");

                StringBuffer buffer = new StringBuffer();

                for (int i = 0; i < lines.length; ++i) {
                    //match words
                    if (lines[i].contains("\"ws\":")) {
                        if (buffer.length() > 0) {
                            HcrResult hcrResult = new HcrResult();
                            hcrResult.setResult(buffer.toString());
                            hcrResult.setSourceType(SourceType.CLOUD);
                            results.add(hcrResult);

                            buffer.delete(0, buffer.length());
                        }
                    } else if (lines[i].contains("\"w\":")) {
                        // Uses the last "w": on the line and keeps everything after it.
                        int index = lines[i].lastIndexOf("\"w\":") + "\"w\":".length();
                        String text = lines[i].substring(index);

                        // sometimes has a tab and a whitespace
                        text = text.replace("\t", "");
                        // Removes every space, including any inside the value.
                        text = text.replace(" ", "");

                        // Drops the first character and the last two, a leading quote and a
                        // trailing quote-comma. A value such as "c" with no comma has length 3 and
                        // is skipped.
                        if (text.length() > 3) {
                            buffer.append(text.substring(1, text.length() - 2)); //去掉"和,
                        }
                    }
                }

                if (buffer.length() > 0) {
                    HcrResult hcrResult = new HcrResult();
                    hcrResult.setResult(buffer.toString());
                    hcrResult.setSourceType(SourceType.CLOUD);
                    results.add(hcrResult);
                }
            } catch (UnsupportedEncodingException e) {

            }
        }
        return results;
    }

    /**
     * encode x , y to byte[]
     *
     * @return byte[]
     */
    private static byte[] encodePoints(int[] x, int[] y) {

        byte[] ret = null;
        // Empty or unequal arrays yield null.
        if (x.length != y.length || x.length == 0) {
            return ret;
        }

        int len = x.length;
        // Five bytes per point: x low, x high, y low, y high, then a flag.
        byte[] xyPoint = new byte[len * 5];

        for (int i = 0; i < len; i++) {
            byte[] Xcodes = new byte[2];
            byte[] ycodes = new byte[2];
            short z = 0;
            // The pair (-1, -1) is encoded as four 0xFF bytes with flag 0; every other point gets
            // flag 1.
            if (x[i] == -1 && y[i] == -1) {
                Xcodes[0] = -1;
                Xcodes[1] = -1;
                ycodes[0] = -1;
                ycodes[1] = -1;
                z = 0;
            } else {
                // Negative values are clamped to 0, and the short cast keeps the low 16 bits. For
                // example, x = 300 and y = 5 give the bytes 0x2C, 0x01, 0x05, 0x00, 0x01.
                short xShortValue = (short) Math.max(x[i], 0);
                Xcodes[0] = (byte) ((xShortValue >> 8) & 0x00FF);
                Xcodes[1] = (byte) (xShortValue & 0x00FF);

                short yShortValue = (short) Math.max(y[i], 0);
                ycodes[0] = (byte) ((yShortValue >> 8) & 0x00FF);
                ycodes[1] = (byte) (yShortValue & 0x00FF);
                z = 1;
            }

            // low byte first
            xyPoint[i * 5] = Xcodes[1];
            xyPoint[i * 5 + 1] = Xcodes[0];
            xyPoint[i * 5 + 2] = ycodes[1];
            xyPoint[i * 5 + 3] = ycodes[0];
            xyPoint[i * 5 + 4] = (byte) z;
        }

        return xyPoint;
    }

}
