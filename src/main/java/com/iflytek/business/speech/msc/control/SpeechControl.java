/*
 * Declares the controls for a running speech session: stopping it, querying its state, receiving
 * result bytes flagged as last, and setting its parameters.
 */
package com.iflytek.business.speech.msc.control;

public interface SpeechControl {
	public abstract void stop();

	public abstract void onResult(byte[] result, boolean isLast);

	public abstract boolean isRunning();

	public abstract void setParams(String params);

	public abstract void setTimeout(int timeout);

	public abstract void setGrammar(String grammar);

	public abstract void setRange(int start, int end);

	public abstract void setPriority(int priority);
}
