/*
 * Notified through onUpdated after a contact upload or lexicon update succeeds.
 */
package com.iflytek.inputmethod.process.contact;

public interface UpdateListener {
	
	public abstract void onUpdated();
	
}
