package com.iflytek.inputmethod.process;

import com.iflytek.thread.WorkTask;

/**
 * Loads the class dictionaries into the initialised decoder on a worker thread, holding the
 * service monitor as InitTask does.
 */
final class DecoderLoadTask extends WorkTask {

	final ImeDecoderService service;

	DecoderLoadTask(ImeDecoderService service) {
		this.service = service;
	}

	@Override
	protected final void execute() {
		synchronized (service.service) {
			if (service.inputDecode.isInitialized()) {
				ImeDecoderService.reloadSdClassDicts(service);
			}
		}
	}
}
