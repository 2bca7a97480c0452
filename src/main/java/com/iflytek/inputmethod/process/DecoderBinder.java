/*
 * Binder handed to clients of ImeDecoderService. It gives out the shared InputDecode, queues
 * callbacks until InitTask has initialized it, and starts or pauses the contacts import task kept
 * in service.asyncTask.
 */
package com.iflytek.inputmethod.process;

import android.os.Binder;

import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;

public final class DecoderBinder extends Binder {

	final ImeDecoderService service;
	
	public DecoderBinder(ImeDecoderService dr) {
		service = dr;
	}

    /**
     * Waits once on service.service, whose monitor InitTask holds while initializing and notifies
     * when done. An interrupt ends the wait and the decoder is returned as it stands.
     */
    public final InputDecode getDecoder() {
        synchronized (service.service) {
            if (!service.inputDecode.isInitialized()) {
            	try {
					service.service.wait();
				} catch (InterruptedException e) {
				}
            }
        }
        return service.inputDecode;
    }
	
    /**
     * An initialized decoder reaches the callback at once; otherwise the callback is queued and
     * startDecoderInit runs, even for a null callback.
     */
    public final void registerCallback(DecodeListener callback) {
    	if (service.inputDecode.isInitialized()) {
    		if (callback != null) {
    			callback.onDecode(service.inputDecode);
    		}
			return;
    	}
    	
		if (callback != null) {
			service.pendingCallbacks.add(callback);
		}
		service.startDecoderInit();
    }
	
	/**
	 * The arguments go to startImport as paused, importNewContacts and syncRemovedContacts. While
	 * a task is still running, the request is dropped.
	 */
	public final void startContactsImport(boolean permCheck, boolean first, boolean last) {
		if (service.asyncTask == null || service.asyncTask.isDone()) {
			if (service.asyncTask == null) {
				service.asyncTask = new ContactsImportTask(service);
			}
			service.asyncTask.startImport(permCheck, first, last);
		}
	}

	public final void resumeContactsImport() {
		if (service.asyncTask != null) {
			service.asyncTask.setPaused(true);
		}
	}
	
    public final void unregisterCallback(DecodeListener callback) {
    	if (service.pendingCallbacks != null && callback != null) {
    		service.pendingCallbacks.remove(callback);
    	}
	}
	
	public final void pauseContactsImport() {
		if (service.asyncTask != null) {
			service.asyncTask.setPaused(false);
		}
	}
}
