package com.iflytek.msc;

/*
 * STAND-IN for the session status block of the iFlytek MSC cloud speech and handwriting SDK
 * (com.iflytek.msc.MSCSessionInfo), which cannot be had here. The SDK fills it on each call.
 */
public class MSCSessionInfo {
    /** 0 on success, else the MSC error code. */
    public int errorcode;
    /** Result status: 0 result ready, 2 nothing yet, 5 the last result has been fetched. */
    public int rsltstatus = 2;
    /** End-point status of the audio written so far: 0 none, 1 speech begun, 3 speech ended. */
    public int epstatues;
    /** Session status. */
    public int sesstatus;
    /** Value returned by a GetParam call, buflen bytes long. */
    public byte[] buffer;
    public int buflen;

    public MSCSessionInfo() {
    }
}
