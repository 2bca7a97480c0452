package com.iflytek.msc;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

/*
 * STAND-IN for the iFlytek MSC cloud speech and handwriting SDK (com.iflytek.msc.MSC, a JNI
 * library talking to iFlytek's servers), which cannot be had here. It keeps the SDK's calls and
 * answers them locally, computed from the input:
 *  - speech (QISR*): the 16-bit mono PCM written to a session is cut into voiced segments by frame
 *    energy; every segment becomes one word, the Chinese numeral of its length in tenths of a
 *    second (0.3 s -> 三, capped at 十). Words of segments that have closed are returned as partial
 *    results, the rest after the last audio write. A session with no voiced segment at all ends in
 *    error 10118 (MSP "no speech data"). Results are in the SDK's JSON form
 *    {"sn":..,"ls":..,"ws":[{"bg":..,"cw":[{"w":..,"sc":..}]}]}, or plain text with rst=plain.
 *  - handwriting (QHCR*): the points written are split into strokes at the pen-up mark; the
 *    candidates are characters whose stroke count is the number of strokes written (a single
 *    stroke wider than tall gives 一 first, a taller one 丨).
 *  - login needs an appid in its parameters; uploads answer an id computed from the data.
 */
public final class MSC {
    public static final int MSP_SUCCESS = 0;
    public static final int MSP_ERROR_INVALID_PARA = 10106;
    public static final int MSP_ERROR_INVALID_HANDLE = 10108;
    public static final int MSP_ERROR_NO_DATA = 10118;
    public static final int MSP_ERROR_NOT_LOGIN = 10110;

    private static final int AUDIO_LAST = 4;
    private static final int RESULT_READY = 0;
    private static final int RESULT_NONE = 2;
    private static final int RESULT_OVER = 5;
    /** RMS (of 32768) above which a 10 ms frame counts as voiced. */
    private static final double VOICED_RMS = 600;
    /** Unvoiced time that closes a segment, and the shortest segment that counts. */
    private static final int CLOSE_MS = 200;
    private static final int MIN_SEGMENT_MS = 60;
    private static final String NUMERALS = "一二三四五六七八九十";

    private static boolean loggedIn;
    /**
     * How long the result of a session is held back after its last audio, as on a slow network
     * (a test's call sets it); none comes before.
     */
    private static volatile long resultDelayMs;
    private static int nextSession = 1;
    private static final Map<String, SpeechSession> SPEECH = new HashMap<String, SpeechSession>();
    private static final Map<String, HcrSession> HCR = new HashMap<String, HcrSession>();

    private MSC() {
    }

    public static synchronized int login(byte[] params) {
        String value = param(text(params), "appid");
        loggedIn = value != null && value.length() > 0;
        return loggedIn ? MSP_SUCCESS : MSP_ERROR_INVALID_PARA;
    }

    public static synchronized int logout() {
        loggedIn = false;
        SPEECH.clear();
        HCR.clear();
        return MSP_SUCCESS;
    }

    // ---- speech ----

    public static synchronized char[] QISRSessionBegin(byte[] grammar, byte[] params, MSCSessionInfo info) {
        if (!loggedIn) {
            info.errorcode = MSP_ERROR_NOT_LOGIN;
            return null;
        }
        String p = text(params);
        SpeechSession s = new SpeechSession();
        String rate = param(p, "rate");
        s.sampleRate = rate != null ? parseInt(rate, 16000) : 16000;
        s.multiCandidate = param(p, "wbest") != null;
        s.plain = "plain".equals(param(p, "rst"));
        String sid = "iat" + (nextSession++);
        SPEECH.put(sid, s);
        info.errorcode = MSP_SUCCESS;
        return sid.toCharArray();
    }

    public static synchronized int QISRAudioWrite(char[] sid, byte[] data, int len, int audioStatus, MSCSessionInfo info) {
        SpeechSession s = sid == null ? null : SPEECH.get(new String(sid));
        if (s == null || s.ended) {
            info.errorcode = MSP_ERROR_INVALID_HANDLE;
            return MSP_ERROR_INVALID_HANDLE;
        }
        if (data != null && len > 0) {
            s.write(data, Math.min(len, data.length));
            s.upFlow += len;
        }
        if (audioStatus == AUDIO_LAST) {
            s.finish();
        }
        info.epstatues = s.segmentStart >= 0 ? 1 : (s.segments.isEmpty() ? 0 : 3);
        info.errorcode = MSP_SUCCESS;
        return MSP_SUCCESS;
    }

    public static void setResultDelay(long ms) {
        resultDelayMs = ms;
    }

    public static byte[] QISRGetResult(char[] sid, MSCSessionInfo info) {
        byte[] out = getResult(sid, info);
        if (out != null && info.rsltstatus == RESULT_OVER && resultDelayMs > 0) {
            try {
                Thread.sleep(resultDelayMs);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return out;
    }

    private static synchronized byte[] getResult(char[] sid, MSCSessionInfo info) {
        SpeechSession s = sid == null ? null : SPEECH.get(new String(sid));
        if (s == null) {
            info.errorcode = MSP_ERROR_INVALID_HANDLE;
            return null;
        }
        info.errorcode = MSP_SUCCESS;
        if (s.ended && s.segments.isEmpty() && s.returned == 0) {
            info.errorcode = MSP_ERROR_NO_DATA;
            return null;
        }
        if (s.returned < s.segments.size() && (s.ended || resultDelayMs == 0)) {
            List<int[]> fresh = new ArrayList<int[]>(s.segments.subList(s.returned, s.segments.size()));
            s.returned = s.segments.size();
            boolean last = s.ended;
            info.rsltstatus = last ? RESULT_OVER : RESULT_READY;
            byte[] out = utf8(s.plain ? s.sentence(fresh) : s.json(fresh, last));
            s.downFlow += out.length;
            return out;
        }
        info.rsltstatus = s.ended ? RESULT_OVER : RESULT_NONE;
        return null;
    }

    public static synchronized int QISRSessionEnd(char[] sid, byte[] hints) {
        if (sid == null || SPEECH.remove(new String(sid)) == null) {
            return MSP_ERROR_INVALID_HANDLE;
        }
        return MSP_SUCCESS;
    }

    /** Parameters "upflow" and "downflow": bytes sent and received in the session. */
    public static synchronized int QISRGetParam(char[] sid, byte[] name, MSCSessionInfo info) {
        SpeechSession s = sid == null ? null : SPEECH.get(new String(sid));
        if (s == null) {
            info.errorcode = MSP_ERROR_INVALID_HANDLE;
            return MSP_ERROR_INVALID_HANDLE;
        }
        String key = text(name);
        String value;
        if ("upflow".equals(key)) {
            value = String.valueOf(s.upFlow);
        } else if ("downflow".equals(key)) {
            value = String.valueOf(s.downFlow);
        } else {
            info.errorcode = MSP_ERROR_INVALID_PARA;
            return MSP_ERROR_INVALID_PARA;
        }
        info.buffer = value.getBytes();
        info.buflen = info.buffer.length;
        info.errorcode = MSP_SUCCESS;
        return MSP_SUCCESS;
    }

    public static synchronized int QISRSetParam(char[] sid, byte[] name, byte[] value) {
        SpeechSession s = sid == null ? null : SPEECH.get(new String(sid));
        if (s == null) {
            return MSP_ERROR_INVALID_HANDLE;
        }
        s.upFlow += value == null ? 0 : value.length;
        return MSP_SUCCESS;
    }

    /** Stores user data (contacts, user words); the id answered is the name plus a CRC of the data. */
    public static synchronized byte[] QISRUploadData(byte[] dataName, byte[] data, int len, byte[] params, MSCSessionInfo info) {
        if (!loggedIn) {
            info.errorcode = MSP_ERROR_NOT_LOGIN;
            return null;
        }
        if (data == null || len <= 0) {
            info.errorcode = MSP_ERROR_NO_DATA;
            return null;
        }
        CRC32 crc = new CRC32();
        crc.update(data, 0, Math.min(len, data.length));
        info.errorcode = MSP_SUCCESS;
        return (text(dataName) + "_" + Long.toHexString(crc.getValue())).getBytes();
    }

    // ---- handwriting ----

    public static synchronized char[] QHCRSessionBegin(byte[] params, MSCSessionInfo info) {
        if (!loggedIn) {
            info.errorcode = MSP_ERROR_NOT_LOGIN;
            return null;
        }
        String sid = "hcr" + (nextSession++);
        HCR.put(sid, new HcrSession());
        info.errorcode = MSP_SUCCESS;
        return sid.toCharArray();
    }

    /** Points are 5 bytes each: x and y as little-endian 16-bit values, then 1 (pen down) or 0 (pen up). */
    public static synchronized int QHCRDataWrite(char[] sid, byte[] params, byte[] points, int len, int status) {
        HcrSession s = sid == null ? null : HCR.get(new String(sid));
        if (s == null) {
            return MSP_ERROR_INVALID_HANDLE;
        }
        if (points == null) {
            return MSP_ERROR_INVALID_PARA;
        }
        for (int i = 0; i + 4 < Math.min(len, points.length); i += 5) {
            if (points[i + 4] == 0) {
                s.penUp();
            } else {
                int x = (points[i] & 0xff) | ((points[i + 1] & 0xff) << 8);
                int y = (points[i + 2] & 0xff) | ((points[i + 3] & 0xff) << 8);
                s.point(x, y);
            }
        }
        return MSP_SUCCESS;
    }

    public static synchronized byte[] QHCRGetResult(char[] sid, byte[] params, MSCSessionInfo info) {
        HcrSession s = sid == null ? null : HCR.get(new String(sid));
        if (s == null) {
            info.errorcode = MSP_ERROR_INVALID_HANDLE;
            return null;
        }
        s.penUp();
        info.errorcode = MSP_SUCCESS;
        info.rsltstatus = RESULT_OVER;
        if (s.strokes == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder("{\"sn\":1,\"ls\":true,\n");
        for (String c : s.candidates()) {
            sb.append("\"ws\":[{\"cw\":[{\n");
            sb.append("\"w\": \"").append(c).append("\",\n");
            sb.append("}]}],\n");
        }
        sb.append("}");
        return utf8(sb.toString());
    }

    public static synchronized int QHCRSessionEnd(char[] sid, byte[] hints) {
        if (sid == null || HCR.remove(new String(sid)) == null) {
            return MSP_ERROR_INVALID_HANDLE;
        }
        return MSP_SUCCESS;
    }

    // ---- helpers ----

    private static final class SpeechSession {
        int sampleRate;
        boolean multiCandidate;
        boolean plain;
        boolean ended;
        int upFlow;
        int downFlow;
        /** Frames analysed so far and the partial frame carried over between writes. */
        int frames;
        double frameEnergy;
        int frameSamples;
        int segmentStart = -1;
        int lastVoiced = -1;
        int returned;
        final List<int[]> segments = new ArrayList<int[]>();
        /** A low byte waiting for its high byte when a write ends in the middle of a sample. */
        int pendingLow = -1;

        void write(byte[] data, int len) {
            int frameLen = Math.max(1, sampleRate / 100);
            for (int i = 0; i < len; i++) {
                if (pendingLow < 0) {
                    pendingLow = data[i] & 0xff;
                    continue;
                }
                short sample = (short) (pendingLow | (data[i] << 8));
                pendingLow = -1;
                frameEnergy += (double) sample * sample;
                if (++frameSamples == frameLen) {
                    frame(Math.sqrt(frameEnergy / frameLen) > VOICED_RMS);
                    frameEnergy = 0;
                    frameSamples = 0;
                }
            }
        }

        private void frame(boolean voiced) {
            if (voiced) {
                if (segmentStart < 0) {
                    segmentStart = frames;
                }
                lastVoiced = frames;
            } else if (segmentStart >= 0 && (frames - lastVoiced) * 10 >= CLOSE_MS) {
                closeSegment();
            }
            frames++;
        }

        private void closeSegment() {
            if ((lastVoiced - segmentStart + 1) * 10 >= MIN_SEGMENT_MS) {
                segments.add(new int[] {segmentStart * 10, (lastVoiced + 1) * 10});
            }
            segmentStart = -1;
        }

        void finish() {
            if (segmentStart >= 0) {
                closeSegment();
            }
            ended = true;
        }

        private static int tenths(int[] seg) {
            int t = Math.round((seg[1] - seg[0]) / 100f);
            return Math.max(1, Math.min(NUMERALS.length(), t));
        }

        String sentence(List<int[]> segs) {
            StringBuilder sb = new StringBuilder();
            for (int[] seg : segs) {
                sb.append(NUMERALS.charAt(tenths(seg) - 1));
            }
            return sb.toString();
        }

        String json(List<int[]> segs, boolean last) {
            StringBuilder sb = new StringBuilder();
            sb.append("{\"sn\":").append(returned).append(",\"ls\":").append(last).append(",\"ws\":[");
            for (int i = 0; i < segs.size(); i++) {
                int[] seg = segs.get(i);
                int n = tenths(seg);
                if (i > 0) {
                    sb.append(',');
                }
                sb.append("{\"bg\":").append(seg[0]).append(",\"cw\":[");
                sb.append("{\"w\":\"").append(NUMERALS.charAt(n - 1)).append("\",\"sc\":").append(90).append('}');
                if (multiCandidate) {
                    // Neighbouring lengths as lower-scored alternatives.
                    if (n < NUMERALS.length()) {
                        sb.append(",{\"w\":\"").append(NUMERALS.charAt(n)).append("\",\"sc\":").append(40).append('}');
                    }
                    if (n > 1) {
                        sb.append(",{\"w\":\"").append(NUMERALS.charAt(n - 2)).append("\",\"sc\":").append(30).append('}');
                    }
                }
                sb.append("]}");
            }
            sb.append("]}");
            return sb.toString();
        }
    }

    private static final class HcrSession {
        int strokes;
        int points;
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = -1, maxY = -1;

        void point(int x, int y) {
            points++;
            minX = Math.min(minX, x);
            minY = Math.min(minY, y);
            maxX = Math.max(maxX, x);
            maxY = Math.max(maxY, y);
        }

        void penUp() {
            if (points > 0) {
                strokes++;
                points = 0;
            }
        }

        private static final String[] BY_STROKES = {
            "一丨乙", "二十人", "三川口", "四木王", "五石田", "六米百", "七里我", "八金林", "九星是", "十真高"
        };

        List<String> candidates() {
            String row = BY_STROKES[Math.min(strokes, BY_STROKES.length) - 1];
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < row.length(); i++) {
                list.add(String.valueOf(row.charAt(i)));
            }
            if (strokes == 1 && maxY - minY > maxX - minX) {
                // A tall single stroke reads as a vertical line first.
                list.remove("丨");
                list.add(0, "丨");
            }
            return list;
        }
    }

    private static String param(String params, String key) {
        if (params == null) {
            return null;
        }
        for (String part : params.split("[,;]")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equals(key)) {
                return part.substring(eq + 1).trim();
            }
        }
        return null;
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String text(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        int end = 0;
        while (end < bytes.length && bytes[end] != 0) {
            end++;
        }
        try {
            return new String(bytes, 0, end, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return new String(bytes, 0, end);
        }
    }

    private static byte[] utf8(String s) {
        try {
            return s.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            return s.getBytes();
        }
    }
}
