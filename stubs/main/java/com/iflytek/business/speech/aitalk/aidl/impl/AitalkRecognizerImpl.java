package com.iflytek.business.speech.aitalk.aidl.impl;

import android.content.Context;

import com.iflytek.aitalk.AitalkResource;
import com.iflytek.business.speech.aitalk.aidl.AitalkResult;
import com.iflytek.business.speech.aitalk.aidl.IAitalkListener;
import com.iflytek.business.speech.aitalk.interfaces.Slot;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * STAND-IN for iFlytek's offline speech engine (Aitalk, a native library behind a bound service),
 * which cannot be had here. It keeps the calls the app makes. Loading needs the library file and
 * the resource file to exist (AitalkResource). Recognition is computed from the audio given:
 * 16-bit mono PCM is cut into voiced segments by frame energy; with n segments the result is the
 * ((n - 1) mod size)-th word of the lexicon added, or the Chinese numeral of n when no lexicon was
 * added. Audio without a voiced segment gives an empty result list. As the app reads the engine's
 * statuses, the first engine (type 4) reports its result with the end of the session (status 2);
 * the later ones report it as final (status 1) and then end the session (status 2).
 */
public class AitalkRecognizerImpl {
    public static final int ERROR_ENGINE = 800017;
    /** appendData answer when the speech has ended and no more audio is needed. */
    public static final int STATUS_WAIT_RESULT = 4;
    private static final double VOICED_RMS = 600;
    private static final int SAMPLES_PER_FRAME = 160;
    private static final int CLOSE_FRAMES = 30;
    private static final String NUMERALS = "一二三四五六七八九十";

    private IAitalkListener listener;
    private boolean libraryLoaded;
    private boolean inited;
    private int subVersion = -1;
    private final List<String> lexicon = new ArrayList<String>();
    private final List<Integer> params = new ArrayList<Integer>();
    private int recoMode;
    private int engineType;
    private boolean talking;
    private int segments;
    private int voicedRun;
    private int silentRun;
    private boolean inSegment;
    private double frameEnergy;
    private int frameSamples;

    public AitalkRecognizerImpl(Context context, IAitalkListener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onBind();
        }
    }

    public static int checkResouce(String path, int appid) {
        AitalkResource resource = new AitalkResource();
        int ret = resource.checkResourceFile(path, appid);
        resource.close();
        return ret;
    }

    public boolean loadLibrary(String path) {
        libraryLoaded = path != null && new File(path).exists();
        return libraryLoaded;
    }

    public void createEngine(int type, String resPath, int appid) {
        engineType = type;
        AitalkResource resource = new AitalkResource();
        inited = libraryLoaded && resource.checkResourceFile(resPath, appid) == 0;
        subVersion = resource.getSubVersion();
        resource.close();
    }

    public void initEngine(int type, String resPath, int appid, IAitalkListener l) {
        listener = l;
        createEngine(type, resPath, appid);
        if (l != null) {
            l.onInit(inited ? 0 : ERROR_ENGINE);
        }
    }

    public void setInitListener(IAitalkListener l) {
        listener = l;
    }

    public boolean isInited() {
        return inited;
    }

    public int getAitalkSubVer() {
        return subVersion;
    }

    public int setAitalkRecoMode(int mode) {
        recoMode = mode;
        return inited ? 0 : ERROR_ENGINE;
    }

    public void setAitalkParam(int index, int value) {
        params.add(index);
        params.add(value);
    }

    public void addLexicon(String[] words) {
        int ret = ERROR_ENGINE;
        if (inited && words != null) {
            for (String word : words) {
                if (word != null && word.length() > 0 && !lexicon.contains(word)) {
                    lexicon.add(word);
                }
            }
            ret = 0;
        }
        if (listener != null) {
            listener.onAddLexicon(ret);
        }
    }

    public boolean startTalk(IAitalkListener l, String scene) {
        if (!inited) {
            return false;
        }
        listener = l;
        talking = true;
        segments = 0;
        voicedRun = 0;
        silentRun = 0;
        inSegment = false;
        frameEnergy = 0;
        frameSamples = 0;
        return true;
    }

    public int appendData(byte[] data, int len) {
        if (!talking || data == null) {
            return -1;
        }
        for (int i = 0; i + 1 < Math.min(len, data.length); i += 2) {
            short sample = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
            frameEnergy += (double) sample * sample;
            if (++frameSamples == SAMPLES_PER_FRAME) {
                boolean voiced = Math.sqrt(frameEnergy / SAMPLES_PER_FRAME) > VOICED_RMS;
                frameEnergy = 0;
                frameSamples = 0;
                if (voiced) {
                    silentRun = 0;
                    if (!inSegment && ++voicedRun >= 3) {
                        inSegment = true;
                        segments++;
                    }
                } else {
                    voicedRun = 0;
                    if (inSegment && ++silentRun >= CLOSE_FRAMES) {
                        inSegment = false;
                    }
                }
            }
        }
        return 0;
    }

    public int endData() {
        if (!talking) {
            return -1;
        }
        talking = false;
        ArrayList<AitalkResult> results = new ArrayList<AitalkResult>();
        if (segments > 0) {
            String word = lexicon.isEmpty()
                    ? String.valueOf(NUMERALS.charAt(Math.min(segments, NUMERALS.length()) - 1))
                    : lexicon.get((segments - 1) % lexicon.size());
            AitalkResult result = new AitalkResult();
            result.mConfidence = Math.min(100, 50 + 10 * segments);
            result.mSlotList.add(new Slot(new String[] {"<s>"}, new int[] {0}));
            result.mSlotList.add(new Slot(new String[] {word}, new int[] {segments}));
            result.mSlotList.add(new Slot(new String[] {"</s>"}, new int[] {0}));
            results.add(result);
        }
        if (listener != null) {
            if (engineType != 4 && !results.isEmpty()) {
                listener.onResult(results, 1);
                results = new ArrayList<AitalkResult>();
            }
            listener.onResult(results, 2);
        }
        return 0;
    }

    public void stopTalk() {
        talking = false;
    }

    public void destroy() {
        inited = false;
        talking = false;
        lexicon.clear();
        if (listener != null) {
            listener.onDestroy();
        }
    }
}
