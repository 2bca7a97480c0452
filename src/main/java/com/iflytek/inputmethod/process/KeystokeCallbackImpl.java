/*
 * Answers the keystroke decoder's queries for dictionary paths, resource descriptors and fuzzy
 * settings, drawing on the owner's context, Settings2, StrokeDataManager and ImeDecoderService.
 * The fuzzy key map is built on first request and then shared through the owner.
 */
package com.iflytek.inputmethod.process;

import android.content.res.AssetFileDescriptor;

import com.iflytek.inputmethod.RawRes;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeCallback;
import com.iflytek.inputmethod.setting.Settings2;

import java.io.File;
import java.util.HashMap;
import java.util.List;

final class KeystokeCallbackImpl implements KeystokeCallback {
	
	final DecoderCallbacks owner;
	
	KeystokeCallbackImpl(DecoderCallbacks callback) {
		owner = callback;
	}
	
	@Override
	public final HashMap get26KeyFuzzyKeyMap() {
		// A null map means no load has run yet; afterwards the same cached map is returned without
		// reparsing.
		if (owner.fuzzyKeyMap == null) {
			DecoderCallbacks.load26KeyFuzzyKeyMap(owner);
		}
		return owner.fuzzyKeyMap;
	}
	
	@Override
	public final List getClassDictPathList() {
		return null;
	}

	@Override
	public final String getCustomPhraseFullName() {
		// The custom phrase file sits directly in the app's private files directory under the name
		// "cphrase".
		return owner.context.getFilesDir() + File.separator + "cphrase";
	}

	@Override
	public final AssetFileDescriptor getEnglishMapFd() {
		// Each call opens a new descriptor on the raw resource, and closing it is left to the
		// caller; the other descriptor getters below behave the same way.
		return owner.context.getResources().openRawResourceFd(RawRes.en_map);
	}

	@Override
	public final int getFuzzyRules() {
		return Settings2.getFuzzyRule();
	}

	@Override
	public final String getHotWordFullName() {
		return Settings2.getHotDictPath(owner.context);
	}

	@Override
	public final AssetFileDescriptor getInternalCustomPhraseFd() {
		return owner.context.getResources().openRawResourceFd(RawRes.cphrase_default);
	}

	@Override
	public final String getLogFileName() {
		return ImeDecoderService.smartCrashLogPath;
	}

	@Override
	public final AssetFileDescriptor getPinyinMapFd() {
		return owner.context.getResources().openRawResourceFd(RawRes.py_map);
	}

	@Override
	public final AssetFileDescriptor getStrokeMapFd() {
		return StrokeDataManager.openStrokeMapDescriptor(owner.context);
	}

	@Override
	public final AssetFileDescriptor getSymbolsFd() {
		return owner.context.getResources().openRawResourceFd(RawRes.key_sym);
	}

	@Override
	public final String getUserDictFullName() {
		return Settings2.getInnerDataPath(owner.context);
	}

}
