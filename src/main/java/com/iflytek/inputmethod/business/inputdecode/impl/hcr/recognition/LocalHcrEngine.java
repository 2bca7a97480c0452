/*
 * Wraps the native handwriting recognizer in LocalEngine. The constructor runs a chain of init and
 * parameter calls, each only when the previous one returned 0, and marks the engine initialized
 * only if the adaptive dictionary also loads. Recognition runs either as a single call (recognize)
 * or in real time (processPoints, then updateRecogResult). Both decode a 128-entry native buffer
 * into one results list that getResults returns. The adaptation methods updateStm, learnChar and
 * saveDict act only when initialized. exitEngine runs updateStm and saveDict before shutting the
 * native engine down.
 */
package com.iflytek.inputmethod.business.inputdecode.impl.hcr.recognition;

import com.iflytek.inputmethod.business.inputdecode.impl.engine.LocalEngine;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity.HcrResult;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrCallback;
import com.iflytek.util.log.Logging;

import java.util.ArrayList;

/**
 * Description:本地手写类
 */
public class LocalHcrEngine {
    private static final String logTag = LocalHcrEngine.class.getSimpleName();
    private int recogMode;
    private boolean gestureEnable;
    /**
     * Not changed anywhere in this class.
     */
    private boolean adaptEnabled = true;
    /**
     * True only when every init step and the adaptation init returned 0. It gates updateStm,
     * learnChar and saveDict.
     */
    private boolean initialized;
    private String dictPath;
    /**
     * One list is reused: each parse clears and refills it, so a list obtained from getResults
     * changes on the next recognition.
     */
    private ArrayList<HcrResult> results = new ArrayList<HcrResult>();

    public LocalHcrEngine(String dictPath, HcrCallback callback) {
        this.gestureEnable = callback.isGestureEnable();
        this.dictPath = dictPath;

        // On the first nonzero return the chain is logged and stops, leaving initialized false.
        // These two calls differ only in their last argument.
        int ret = LocalEngine.nativeHcrInit(null, 0L, 0L, (short) 0);
        if (ret != 0) {
            Logging.d(logTag, "hcr init hwr: " + ret);
        } else {
            ret = LocalEngine.nativeHcrInit(null, 0L, 0L, (short) 1);
            if (ret != 0) {
                Logging.d(logTag, "hcr init lms: " + ret);
            } else {
                ret = LocalEngine.nativeHcrSetParam(4, 20);
                if (ret != 0) {
                    Logging.d(logTag, "hcr set max candidates: " + ret);
                } else {
                    ret = LocalEngine.nativeHcrSetParam(1, 1);
                    if (ret != 0) {
                        Logging.d(logTag, "hcr set recogmode: " + ret);
                    } else {
                        // Parameter 0 gets one of two constants chosen by gestureEnable.
                        // setGestureEnable sends the same pair.
                        ret = LocalEngine.nativeHcrSetParam(0,
                                gestureEnable ? -2147481317 : -2147481333);
                        if (ret != 0) {
                            Logging.d(logTag, "hcr set language gdb: " + ret);
                        } else {
                            // Starts at -1, so if adaptation is disabled initialized stays false.
                            ret = -1;
                            if (adaptEnabled) {
                                ret = LocalEngine.nativeHcrInitHCRAdapt(dictPath);
                                if (ret != 0) {
                                    if (Logging.isDebugLogging()) {
                                        Logging.d(logTag, "hcr adapt init fail,ret:" + ret);
                                    }
                                }
                            }
                            if (ret == 0) {
                                initialized = true;
                            } else {
                                initialized = false;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the mode even when the native call fails, and returns false on any nonzero result.
     */
    public final boolean setRecogMode(int recogMode) {
        this.recogMode = recogMode;
        boolean ok = true;
        int ret = LocalEngine.nativeHcrSetParam(2, recogMode);
        if (ret != 0) {
            Logging.d(logTag, "hcr set recogmode: " + ret);
            ok = false;
        }
        return ok;
    }

    /**
     * Static: it acts on the native engine directly, and a failure is only logged.
     */
    public static void setWritingArea(int left, int top, int right, int bottom) {
        int ret = LocalEngine.nativeHcrSetWritingArea(left, top, right, bottom);
        if (ret != 0) {
            Logging.e(logTag, "hcr set writing area not okay: " + ret);
        }
    }

    /**
     * Calls native code only when the value changes, and returns true otherwise. The field is
     * updated before the call, so after a failure, a second call with the same value returns true
     * without retrying.
     */
    public final boolean setGestureEnable(boolean gestureEnable) {
        boolean ok = true;
        if (this.gestureEnable != gestureEnable) {
            this.gestureEnable = gestureEnable;
            int ret = LocalEngine.nativeHcrSetParam(0,
                    this.gestureEnable ? -2147481317 : -2147481333);
            if (ret != 0) {
                ok = false;
            }
        }
        return ok;
    }

    /**
     * Failures in updating or saving the dictionary are only logged. The return value reflects
     * nativeHcrExit alone.
     */
    public final boolean exitEngine() {
        boolean ok = true;

        int ret = updateStm(false);
        int ret2 = saveDict();

        if (ret != 0 || ret2 != 0) {
            if (Logging.isDebugLogging()) {
                Logging.d(logTag, "hcr save&update hcr dict fail");
            }
        }

        ret = LocalEngine.nativeHcrExit();
        if (ret != 0) {
            Logging.d(logTag, "hcr init hwr: " + ret);
            ok = false;
        }

        return ok;
    }

    // 一笔识别
    public final void recognize(int[] x, int[] y) {
        // Filled by native code; parseResults reads it as candidates separated by 0 entries.
        short[] code = new short[128];
        LocalEngine.nativeHcrRecognize(x, y, code);

        parseResults(code);
    }

    // 实时识别
    public static int processPoints(int[] x, int[] y) {
        int ret = LocalEngine.nativeHcrProcessPoints(x, y);
        if (ret != 0) {
            Logging.e(logTag, "hcr realtime process points: " + ret);
        } else {
            // Runs only after the points are accepted. The returned code comes from whichever
            // native call ran last.
            ret = LocalEngine.nativeHcrUpdateRecogResult(2);
        }
        return ret;
    }

    public final void updateRecogResult() {
        int ret = LocalEngine.nativeHcrUpdateRecogResult(4);
        // Bit 0x200 of the return decides the path. Without it the results are cleared; with it
        // the results are fetched and parsed, and real-time mode is exited.
        if ((ret & 0x200) == 0) {
            results.clear();
        } else {
            short[] code = new short[128];
            LocalEngine.nativeHcrGetRecogResult(code);
            parseResults(code);

            LocalEngine.nativeHcrExitRealTimeRecog();
        }
    }

    public static int exitRealTimeRecog() {
        return LocalEngine.nativeHcrExitRealTimeRecog();
    }

    public static int initRealTimeRecog() {
        return LocalEngine.nativeHcrInitRealTimeRecog();
    }

    public final ArrayList<HcrResult> getResults() {
        return results;
    }

    /**
     * parse results
     */
    private void parseResults(short[] code) {
        int result_s = 0;
        int result_e = 0;
        results.clear();
        for (int i = 0; i < code.length; i++) {
            if (code[i] == 0 || (i == 127)) {
                StringBuffer sb = new StringBuffer();
                result_e = i;
                for (i = result_s; i < result_e; i++) {
                    int m = code[i];

                    // 从jni返回的都是无符号双字节数据，在java里统一用int表示的
                    if (m < 0) {
                        // Shorts carry unsigned 16-bit values, so a negative one is restored by
                        // adding 65536; for example, -1 becomes 65535.
                        m = m + 65536;
                    }

                    char[] ch = Character.toChars(m);
                    sb.append(ch);
                }

                result_s = result_e + 1;
                if (sb.length() == 0) {
                    continue;
                }
                String r_str = sb.toString();
                if (Logging.isDebugLogging()) {
                    Logging.d(logTag, "add result: " + r_str);
                }
                HcrResult hcrResult = new HcrResult();
                hcrResult.setResult(r_str);
                results.add(hcrResult);
            }
        }
    }

    /**
     * The force flag is passed as 1 or 0. When skipped it returns 0, the same as success.
     */
    public final int updateStm(boolean force) {
        int ret = 0;
        if (adaptEnabled && initialized) {
            long bTmp = System.nanoTime();
            ret = LocalEngine.nativeHcrStmUpdate(force ? 1 : 0);
            if (Logging.isDebugLogging()) {
                Logging.d(logTag, "nativeHcrStmUpdate take time:" + (System.nanoTime() - bTmp) + "ns");
                if (ret != 0) {
                    Logging.d(logTag, "nativeHcrStmUpdate fail，ret:" + ret);
                } else {
                    Logging.d(logTag, "nativeHcrStmUpdate success");
                }
            }
        } else {
            if (Logging.isDebugLogging()) {
                Logging.d(logTag, "hcrStmUpdate fail, because init failed");
            }
        }
        return ret;
    }

    public final int learnChar(int[] x, int[] y, String label) {
        int ret = 0;
        if (adaptEnabled && initialized) {
            char[] chars = label.toCharArray();
            // The label must be exactly one char, otherwise -1 is returned. That char's UTF-16
            // value becomes the short label ID.
            if (chars.length != 1) {
                ret = -1;
            } else {
                short labelID = (short) chars[0];
                Logging.d(logTag, "lable:" + label + " code:" + (int) labelID);
                ret = LocalEngine.nativeHcrStmLearnChar(x, y, labelID);
                if (Logging.isDebugLogging()) {
                    if (ret != 0) {
                        Logging.d(logTag, "nativeHcrStmLearnChar fail，ret:" + ret);
                    } else {
                        Logging.d(logTag, "nativeHcrStmLearnChar success");
                    }
                }
            }
        } else {
            if (Logging.isDebugLogging()) {
                Logging.d(logTag, "hcrStmLearnChar fail, because init failed");
            }
        }
        return ret;
    }

    public final int saveDict() {
        int ret = 0;
        if (adaptEnabled && initialized) {
            // Saves to the same dictPath the adaptation data was loaded from in the constructor.
            ret = LocalEngine.nativeHcrSaveHCRUDict(dictPath);
            if (Logging.isDebugLogging()) {
                if (ret != 0) {
                    Logging.d(logTag, "nativeHcrSaveHCRUDict fail,ret:" + ret);
                } else {
                    Logging.d(logTag, "nativeHcrSaveHCRUDict success");
                }
            }
        } else {
            if (Logging.isDebugLogging()) {
                Logging.d(logTag, "hcrStmLearnChar fail, because init failed");
            }
        }
        return ret;
    }
}
