/*
 * Answers the speech-recognition engine's configuration queries from Settings2, BlcConfig, debug
 * test settings and static tuning values on ImeDecoderService, and writes traffic and usage
 * figures back into Settings2. The owning DecoderCallbacks is used only for its ImeEnvironment,
 * which supplies the AppConfig.
 */
package com.iflytek.inputmethod.process;

import android.media.MediaRecorder;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrCallback;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.util.DebugLog;
import com.iflytek.util.TestHelper;

final class AsrCallbackImpl implements AsrCallback {
	
	final DecoderCallbacks owner;
	
	AsrCallbackImpl(DecoderCallbacks callback) {
		owner = callback;
	}
	
	@Override
	public final String getAitalkScene() {
		// The grammar list is comma-separated: when a hot-word update time greater than zero is
		// recorded the result is "sms.irf,hotword.irf", otherwise just "sms.irf".
		String scene = "sms.irf";
		if (Settings2.getHotWordsUpdateTime() > 0L) {
			scene = scene + "," + "hotword.irf";
		}
		return scene;
	}

	@Override
	public final AppConfig getAppConfig() {
		return owner.networkHelper.getAppConfig();
	}

	@Override
	public final int getAudioSource() {
		int source = MediaRecorder.AudioSource.MIC;
		// With debug logging on, the test helper's source replaces the microphone, so recording
		// can be redirected while testing.
		if (DebugLog.isDebugLogging()) {
			source = TestHelper.getInstance().getSpeechRecorderAudioSrc();
		}
		return source;
	}

	@Override
	public final String getContactGrammarID() {
		return null;
	}

	@Override
	public final int getGetResultSleepTime() {
		return ImeDecoderService.cpuWorkParam;
	}

	@Override
	public final int getLanguage() {
		return Settings2.getSpeechLanguage();
	}

	@Override
	public final int getRecordCacheCnt() {
		return ImeDecoderService.cpuSpeedLevel;
	}

	@Override
	public final int getSpeechUploadType() {
		return BlcConfig.getConfigValue("110003");
	}

	@Override
	public final int getVadSpeechTailParam() {
		// The VAD setting is scaled by 1000 and truncated toward zero, so 0.75 gives 750 and
		// 0.0004 gives 0.
		return (int) (Settings2.getVadCheckSetting() * 1000F);
	}

	@Override
	public final boolean isNeedVadLog() {
		boolean vadLog = false;
		if (DebugLog.isDebugLogging()) {
			vadLog = TestHelper.getInstance().getVadLogFlag();
		}
		return vadLog;
	}

	@Override
	public final boolean isSpeechMultiCand() {
		return Settings2.isSpeechMultiCand();
	}

	@Override
	public final void saveContactGrammarID(String id) {
	}

	@Override
	public final void setLastTrafficFlow(int flow, int flowBack) {
		if (DebugLog.isDebugLogging()) {
			DebugLog.d("ImDecoderService", "upflow = " + flow + ", downflow = " + flowBack);
		}
		// Upload and download figures are stored together as one pair.
		Settings2.setIntValuePair(flow, flowBack);
	}

	@Override
	public final void setLastUsedBeginTime() {
		Settings2.setLastUseBeginTime();
	}

	@Override
	public final void setLastUsedTime(int time) {
		Settings2.setLastUseTime(time);
	}

}
