/*
 * Wraps a native voice activity detector through one static handle that every caller shares. start
 * must succeed before appendData or setParameter are used. release sets the handle back to 0.
 */
package com.iflytek.vad;

public class VadChecker {
	static int handle = 0;
	
	static {
		System.loadLibrary("vadLib-v2");
	}
	
	public static int setParameter(int value){
		// Only the short timeout can be changed here.
		return native_setParam(handle, VadParam.SHORT_TIMEOUT, value);
	}
	
	public static int appendData(byte[] pcmData, int len, VadData vadData){
		return native_appendData(handle, pcmData, len, vadData);
	}

	public static boolean start(){
		handle = native_initialize();
		// A zero handle means native initialization failed, and the defaults are not applied.
		if (handle == 0) {
			return false;
		}
		native_setParam(handle, VadParam.SHORT_TIMEOUT, 2000);
		native_setParam(handle, VadParam.MODE, 2);
		native_setParam(handle, VadParam.LONG_TIMEOUT, 5000);
		return true;
	}
	
	public static void release(){		
		native_uninitialize(handle);		
		handle = 0;
	}
	
	public static void reset(){
		// Does nothing when no detector is open.
		if (0 != handle) {
			native_reset(handle);
		}
	}

	public static native int native_initialize();

	public static native void native_uninitialize(int handle);

	public static native int native_setParam(int handle, int id, int value);

	public static native int native_appendData(int handle, byte[] pcmdata, 
			int len, VadData vadData);
	
	public static native void native_reset(int handle);
}
