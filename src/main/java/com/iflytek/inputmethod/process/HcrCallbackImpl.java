/*
 * Answers the handwriting-recognition engine's configuration queries from Settings2, BlcConfig and
 * the network state reported by ImeEnvironment.
 */
package com.iflytek.inputmethod.process;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrCallback;
import com.iflytek.inputmethod.pad.AppPlatform;
import com.iflytek.inputmethod.setting.Settings2;

final class HcrCallbackImpl implements HcrCallback {
	
	final DecoderCallbacks owner;
	
	HcrCallbackImpl(DecoderCallbacks callback) {
		owner = callback;
	}

	@Override
	public final AppConfig getAppConfig() {
		return owner.networkHelper.getAppConfig();
	}

	@Override
	public final int getCodeConvertType() {
		int type = 0;
		if (Settings2.isTraditionalChinese()) {
			type = 1;
		}
		return type;
	}

	@Override
	public final int getHcrEngineMode() {
		// Mode 1 is returned unless config flag "030003" equals 1 and the cloud handwriting choice
		// allows the current network, which gives mode 3. On pads any nonzero cloud key needs
		// Wi-Fi; on other devices key 1 needs Wi-Fi, key 2 needs an available network that is
		// either not a WAP APN or is Wi-Fi, and any other key value stays at mode 1.
		int mode = 1;
		if (BlcConfig.getConfigValue("030003") == 1) {
			boolean isCloudHcr = false;
			if (AppPlatform.isPad()) {
				isCloudHcr = ImeEnvironment.getInstance().isWifiNetworkType(owner.context) && Settings2.getHandwriteCloudKey() != 0;
			} else {
				if (Settings2.getHandwriteCloudKey() == 1) {
					isCloudHcr = owner.networkHelper.isWifiNetworkType(owner.context);
				} else if (Settings2.getHandwriteCloudKey() == 2) {
					if (owner.networkHelper.isNetworkAvailable(owner.context) && (!owner.networkHelper.isWapApn(owner.context) || 
							(owner.networkHelper.isWapApn(owner.context) && owner.networkHelper.isWifiNetworkType(owner.context)))) {
						isCloudHcr = true;
					}
				}
			}
			if (isCloudHcr) {
				mode = 3;
			}
		}
		return mode;
	}

	@Override
	public final boolean getNetHcrComposeFlag() {
		return true;
	}

	@Override
	public final boolean isGestureEnable() {
		return Settings2.getGestureSetting();
	}

}
