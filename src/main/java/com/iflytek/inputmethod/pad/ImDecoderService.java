/*
 * Runs an Android service that builds one input decoding engine when it is created and hands every
 * client the same binder from onBind. The engine gets the keystroke and HCR callbacks, which are
 * built with the service as field initializers. onDestroy releases the engine's parts and clears
 * the field. The static accessors let any code holding a service reference reach its private
 * decoder, callbacks, self-reference and Wi-Fi check. Before onCreate and after onDestroy, those
 * accessors can return null.
 */
package com.iflytek.inputmethod.pad;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.iflytek.inputmethod.business.inputdecode.factory.InputDecodeFactory;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrCallback;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeResouceCallback;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;

import unnamed.HcrCallbackImpl;
import unnamed.HcrLog;
import unnamed.ImDecoderBinder;
import unnamed.KeystokeCallbackImpl;

/**
 * Input method decode service. Provides the decoding interface through its binder
 */
public class ImDecoderService extends Service {

	/**
	 * Input decoding engine
	 */
	private InputDecode decoder = null;

	/**
	 * Decode service binder
	 */
	private ImDecoderBinder binder = new ImDecoderBinder(this);

	/**
	 * HCR callback
	 */
	private HcrCallback hcrCallback = new HcrCallbackImpl(this);

	/**
	 * Keystroke resource callback
	 */
	private KeystokeResouceCallback keystokeCallback = new KeystokeCallbackImpl(
			this);

	/**
	 * Returns null until onCreate has assigned the engine, and again once onDestroy has cleared
	 * it.
	 */
	public static InputDecode getDecoder(ImDecoderService service) {
		return service.decoder;
	}

	/**
	 * Replaces the engine that onDestroy will later release, and returns the argument so the call
	 * can be used as an expression.
	 */
	public static InputDecode setDecoder(ImDecoderService service,
			InputDecode decoder) {
		service.decoder = decoder;
		return decoder;
	}

	public static KeystokeResouceCallback getKeystokeCallback(
			ImDecoderService service) {
		return service.keystokeCallback;
	}

	public static HcrCallback getHcrCallback(ImDecoderService service) {
		return service.hcrCallback;
	}

	/**
	 * Queries ConnectivityManager on every call, so the answer reflects the network at call time.
	 */
	public static boolean isWifiConnected(ImDecoderService service) {
		return service.checkWifiConnected();
	}

	/**
	 * The field is assigned only in onCreate, so this returns null for a service that has not been
	 * created yet.
	 */
	public static ImDecoderService getInstance(ImDecoderService service) {
		return service.instance;
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	public IBinder onBind(Intent arg0) {

		// Every bind receives the same binder object, which was created together with the service.
		return binder;
	}

	private ImDecoderService instance;

	/*
	 * (non-Javadoc)
	 * @see android.app.Service#onCreate()
	 */
	public void onCreate() {
		super.onCreate();
		instance = this;
		if (keystokeCallback != null) {
			HcrLog.log("DebugLog", "oncreate | OK");
		} else {

			HcrLog.log("DebugLog", "oncreate | null");
		}
		// Field initializers run before onCreate, so both callbacks already exist when the factory
		// receives them.
		this.decoder = InputDecodeFactory.getInputDecodeInstance(this,
				keystokeCallback, hcrCallback);

	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Service#onDestroy()
	 */
	public void onDestroy() {
		// Releases the smart, HCR and ASR engines before the decoder itself. Nulling the field
		// afterwards makes getDecoder return null after destruction. The guard also covers a
		// factory that returned null.
		if (decoder != null) {
			decoder.releaseSmartEngine();
			decoder.releaseHcrEngine();
			decoder.releaseAsrEngine();
			decoder.release();
			decoder = null;
		}
		super.onDestroy();
	}

	/**
	 * Check whether the active network is wifi
	 * 
	 * @return true: connected to wifi, false: not
	 */
	private boolean checkWifiConnected() {
		boolean result = false;
		String typeName = "WIFI";

		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which the next check turns
		// into false.
		NetworkInfo info = cm.getActiveNetworkInfo();
		// The type-name comparison is exact and case-sensitive, so any network whose type name is
		// not "WIFI" yields false.
		if (info != null && info.getTypeName().equals(typeName)) {
			HcrLog.log("HCR", "TypeName=" + info.getTypeName());
			result = true;
		}
		return result;
	}

}
