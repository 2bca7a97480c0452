package com.iflytek.inputmethod.process;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * When external storage is mounted, the SD card polling starts afresh and, if the decoder is
 * ready, its class dictionaries on the card are loaded.
 */
final class MediaMountedReceiver extends BroadcastReceiver {

	final ImeDecoderService service;

	MediaMountedReceiver(ImeDecoderService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
			return;
		}
		service.storageMonitor.reset();
		ImeDecoderService.loaded = false;
		if (service.inputDecode.isInitialized()) {
			ImeDecoderService.onSdCardReady(service);
		}
	}
}
