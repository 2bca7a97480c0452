package com.iflytek.vad;

/**
 * Output of the voice activity detector for the audio appended last: the audio to send on
 * (wavData, or compressed features in cmpFeaData), the volume and the status, plus the bounds of
 * the last speech found (milliseconds from the start of the session).
 */
public class VadData {
    public int status;
    public int volumeLevel;
    public byte[] wavData;
    public byte[] cmpFeaData;
    public int lastSpeechStart;
    public int lastSpeechEnd;
    public int lastSpeechQuality;
    public int firstOut;
}
