package com.iflytek.vad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the audio of a speech session to a raw PCM file while VAD logging is on (a debug aid);
 * otherwise does nothing.
 */
public final class AudioDumper {
    private static FileOutputStream out;

    private AudioDumper() {
    }

    public static synchronized void start(int sampleRate) {
        stop();
        if (!VadLog.isLogEnabled()) {
            return;
        }
        File file = new File(System.getProperty("java.io.tmpdir"), "vad_dump_" + sampleRate + ".pcm");
        try {
            out = new FileOutputStream(file);
        } catch (IOException e) {
            out = null;
        }
    }

    public static synchronized void write(byte[] data) {
        if (out == null || data == null) {
            return;
        }
        try {
            out.write(data);
        } catch (IOException e) {
            stop();
        }
    }

    public static synchronized void stop() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
            }
            out = null;
        }
    }
}
