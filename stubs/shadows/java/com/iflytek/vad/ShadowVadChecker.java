package com.iflytek.vad;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/*
 * STAND-IN (Robolectric shadow) for the native VAD library libvadLib-v2 behind
 * com.iflytek.vad.VadChecker, which cannot be had here. It finds speech by signal energy in
 * 16-bit mono PCM at 16 kHz, in 10 ms frames:
 *  - a frame is voiced when its RMS is above a threshold set by MODE (higher mode, higher
 *    threshold); speech starts after 3 voiced frames in a row;
 *  - speech ends (status 8) after SHORT_TIMEOUT ms without a voiced frame;
 *  - with no speech start within LONG_TIMEOUT ms of audio there is no speech (status 10);
 *  - an empty append marks the end of the audio: open speech ends there (8), none found gives 10.
 * Each append hands its audio back in wavData and a volume level 0..30 from the chunk's RMS.
 */
@Implements(VadChecker.class)
public class ShadowVadChecker {
    public static final int STATUS_OK = 0;
    public static final int STATUS_FINISHED = 8;
    public static final int STATUS_NO_DATA = 10;

    private static final int SAMPLES_PER_FRAME = 160;
    private static final int START_FRAMES = 3;
    private static final double[] MODE_RMS = {300, 450, 600, 900};

    private static final Map<Integer, State> STATES = new HashMap<Integer, State>();
    private static int nextHandle = 1;

    private static final class State {
        int shortTimeout = 2000;
        int longTimeout = 5000;
        int mode = 2;
        int frames;
        int voicedRun;
        int speechStart = -1;
        int lastVoiced = -1;
        int speechEnd = -1;
        int firstOut = -1;
        double qualitySum;
        int qualityFrames;
        double frameEnergy;
        int frameSamples;
        int pendingLow = -1;
        int status;

        void reset() {
            frames = 0;
            voicedRun = 0;
            speechStart = -1;
            lastVoiced = -1;
            speechEnd = -1;
            firstOut = -1;
            qualitySum = 0;
            qualityFrames = 0;
            frameEnergy = 0;
            frameSamples = 0;
            pendingLow = -1;
            status = STATUS_OK;
        }
    }

    @Implementation
    protected static void __staticInitializer__() {
        // The real class loads the native library here.
    }

    @Implementation
    public static synchronized int native_initialize() {
        int handle = nextHandle++;
        STATES.put(handle, new State());
        return handle;
    }

    @Implementation
    public static synchronized void native_uninitialize(int handle) {
        STATES.remove(handle);
    }

    @Implementation
    public static synchronized int native_setParam(int handle, int id, int value) {
        State s = STATES.get(handle);
        if (s == null) {
            return -1;
        }
        if (id == VadParam.SHORT_TIMEOUT) {
            s.shortTimeout = value;
        } else if (id == VadParam.LONG_TIMEOUT) {
            s.longTimeout = value;
        } else if (id == VadParam.MODE) {
            s.mode = Math.max(0, Math.min(MODE_RMS.length - 1, value));
        } else {
            return -1;
        }
        return 0;
    }

    @Implementation
    public static synchronized void native_reset(int handle) {
        State s = STATES.get(handle);
        if (s != null) {
            s.reset();
        }
    }

    @Implementation
    public static synchronized int native_appendData(int handle, byte[] pcm, int len, VadData vadData) {
        State s = STATES.get(handle);
        if (s == null) {
            return -1;
        }
        if (s.status != STATUS_OK) {
            // Decided already: later audio is not passed on.
            vadData.wavData = null;
            vadData.status = s.status;
            return s.status;
        }
        if (pcm == null || len <= 0) {
            s.status = s.speechStart >= 0 ? STATUS_FINISHED : STATUS_NO_DATA;
            if (s.speechStart >= 0 && s.speechEnd < 0) {
                s.speechEnd = (s.lastVoiced + 1) * 10;
            }
            vadData.wavData = null;
            fill(s, vadData, 0);
            return s.status;
        }
        len = Math.min(len, pcm.length);
        double threshold = MODE_RMS[s.mode];
        double chunkEnergy = 0;
        int chunkSamples = 0;
        for (int i = 0; i < len && s.status == STATUS_OK; i++) {
            if (s.pendingLow < 0) {
                s.pendingLow = pcm[i] & 0xff;
                continue;
            }
            short sample = (short) (s.pendingLow | (pcm[i] << 8));
            s.pendingLow = -1;
            double e = (double) sample * sample;
            chunkEnergy += e;
            chunkSamples++;
            s.frameEnergy += e;
            if (++s.frameSamples == SAMPLES_PER_FRAME) {
                double rms = Math.sqrt(s.frameEnergy / SAMPLES_PER_FRAME);
                s.frameEnergy = 0;
                s.frameSamples = 0;
                frame(s, rms, rms > threshold);
            }
        }
        byte[] out = new byte[len];
        System.arraycopy(pcm, 0, out, 0, len);
        vadData.wavData = out;
        if (s.firstOut < 0) {
            s.firstOut = s.frames * 10;
        }
        fill(s, vadData, chunkSamples == 0 ? 0 : Math.sqrt(chunkEnergy / chunkSamples));
        return s.status;
    }

    private static void frame(State s, double rms, boolean voiced) {
        int now = s.frames * 10;
        if (voiced) {
            s.voicedRun++;
            s.lastVoiced = s.frames;
            if (s.speechStart < 0 && s.voicedRun >= START_FRAMES) {
                s.speechStart = (s.frames - START_FRAMES + 1) * 10;
            }
            if (s.speechStart >= 0) {
                s.qualitySum += 20 * Math.log10(rms + 1);
                s.qualityFrames++;
            }
        } else {
            s.voicedRun = 0;
            if (s.speechStart >= 0 && now - (s.lastVoiced + 1) * 10 >= s.shortTimeout) {
                s.speechEnd = (s.lastVoiced + 1) * 10;
                s.status = STATUS_FINISHED;
            }
        }
        if (s.speechStart < 0 && now + 10 >= s.longTimeout) {
            s.status = STATUS_NO_DATA;
        }
        s.frames++;
    }

    private static void fill(State s, VadData vadData, double rms) {
        double db = 20 * Math.log10(rms + 1);
        vadData.volumeLevel = (int) Math.max(0, Math.min(30, (db - 30) / 2));
        vadData.status = s.status;
        vadData.lastSpeechStart = Math.max(0, s.speechStart);
        vadData.lastSpeechEnd = Math.max(0, s.speechEnd);
        vadData.lastSpeechQuality = s.qualityFrames == 0 ? 0 : (int) (s.qualitySum / s.qualityFrames);
        vadData.firstOut = Math.max(0, s.firstOut);
    }
}
