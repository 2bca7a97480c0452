/*
 * Drives the decoder service's loading on the handler's thread: message 1 starts loading and
 * message 2 polls the SD card until it is ready.
 */
package com.iflytek.inputmethod.process;

import android.os.Handler;
import android.os.Message;

import com.iflytek.util.system.SDCardHelper;

import java.lang.ref.WeakReference;

final class ImeDecoderHandler extends Handler {
	
	private int retryCount;
	/**
	 * Weak, so queued messages do not keep the service alive; messages arriving after it is
	 * collected are dropped.
	 */
	private WeakReference serviceRef;

	public ImeDecoderHandler(ImeDecoderService service) {
		serviceRef = new WeakReference(service);
		retryCount = 0;
	}
	
	public final void reset() {
		retryCount = 0;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		ImeDecoderService service = (ImeDecoderService) serviceRef.get();
		if (service != null) {
			switch (msg.what) {
			case 1:
				ImeDecoderService.startLoad(service);
				break;
			case 2:
				// Poll the SD card state a limited number of times
				if (retryCount < 5 && ImeDecoderService.loaded) {
					retryCount++;
					// loaded stays true while the check fails and another poll is queued 10
					// seconds later; after five polls the checks stop until reset() clears the
					// count.
					ImeDecoderService.loaded = !SDCardHelper.checkSDCardStatus();
					if (ImeDecoderService.loaded)
						sendEmptyMessageDelayed(2, 10000L);
					else
						ImeDecoderService.onSdCardReady(service);
				}
				break;
			}
		}
	}
	
}
