/*
 * Work task that initializes the shared decoder while holding service.service's monitor;
 * DecoderBinder.getDecoder waits on that monitor, and the closing notifyAll wakes it.
 */
package com.iflytek.inputmethod.process;

import com.iflytek.thread.WorkTask;
import com.iflytek.util.system.SDCardHelper;

final class InitTask extends WorkTask {

	final ImeDecoderService service;
	
    InitTask(ImeDecoderService paramImDecoderService) {
        super();
        service = paramImDecoderService;
    }
    
    @Override
	public final void execute() {
		synchronized (service.service) {
			// 初始化输入引擎
			service.inputDecode.initialize();

			// loaded is true when checkSDCardStatus reports false; only then is message 2 queued,
			// 10,000 ms later.
			ImeDecoderService.loaded = SDCardHelper.checkSDCardStatus() ? false: true;
			if (ImeDecoderService.loaded) {
				service.storageMonitor.sendEmptyMessageDelayed(2, 10000L);
			}
			service.notifyPendingReady();
			service.storageMonitor.sendEmptyMessage(1);
			service.service.notifyAll();
		}
    }

}
