/*
 * Supplies the input decoder with its ASR, handwriting and keystroke callbacks, each a new wrapper
 * sharing this instance's application context, ImeEnvironment and fuzzy key map. The 26-key fuzzy
 * map is parsed from an XML resource only when the keystroke callback finds it still null, and
 * stays cached here afterwards.
 */
package com.iflytek.inputmethod.process;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Xml;

import com.iflytek.inputmethod.StringRes;
import com.iflytek.inputmethod.StyleableRes;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrCallback;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrCallback;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.KeySequence;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeCallback;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputCallback;
import com.iflytek.util.log.Logging;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;

final class DecoderCallbacks implements InputCallback {
	
	Context context;
	/**
	 * Maps a Short key code to its KeySequence; null until the first load.
	 */
	HashMap fuzzyKeyMap;
	ImeEnvironment networkHelper;
	
	public DecoderCallbacks(Context context) {
		// The application context is kept so the callbacks do not hold on to the caller's own
		// context.
		this.context = context.getApplicationContext();
		networkHelper = ImeEnvironment.getInstance();
	}
	
	/**
	 * A reload clears and reuses an existing map, so references already handed out see the new
	 * contents. Only KeyMap tags whose keys, code and value attributes are all non-null produce
	 * entries; the first character of the code becomes the Short key, and a later entry with the
	 * same first character replaces the earlier one.
	 */
	static void load26KeyFuzzyKeyMap(DecoderCallbacks callback) {
		if (callback.fuzzyKeyMap != null) {
			callback.fuzzyKeyMap.clear();
		} else {
			callback.fuzzyKeyMap = new HashMap();
		}
		XmlResourceParser parser = callback.context.getResources().getXml(StringRes.keymapping_26key_fuzzy);
		try {
			String[] items = null;
			boolean oldKeyTable = false;
			boolean oldKeyMap = false;
			for (int e = parser.next(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
				if (e == XmlPullParser.START_TAG) {
					String tagName = parser.getName();
					if ("KeyMapTable".equals(tagName)) {
						oldKeyTable = true;
						continue;
					}
					if ("KeyMap".equals(tagName)) {
						oldKeyMap = true;
						TypedArray array = callback.context.obtainStyledAttributes(Xml.asAttributeSet(parser), StyleableRes.KeyMap);
						String keyCode = array.getString(1);  //key code
						String keyValue = array.getString(2);  //key value
						String keys = array.getString(0);  //input keys sequence
						array.recycle();
						if (keys != null) {
							items = keys.split(",");
							if (items == null) {
								items = (new String[] { keys });
							}
						} else {
							items = null;
						}
						if (items != null && items.length > 0 && keyValue != null && keyCode != null) {
							int itemCount = items.length;
							int[] itemValues = new int[itemCount];
							short shortKey = (short) keyCode.charAt(0);
							for (int i = 0; i < itemCount; i++) {
								// Integer.decode accepts decimal, hex with 0x or #, and octal with
								// a leading 0, so keys "0x61,98" give [97, 98]; a malformed item
								// throws and ends the whole parse.
								itemValues[i] = Integer.decode(items[i]).intValue();
							}
		
							KeySequence fuzzySequence = new KeySequence(keyValue, itemValues);
							callback.fuzzyKeyMap.put(Short.valueOf(shortKey), fuzzySequence);
						}
					}
				} else if (e == XmlPullParser.END_TAG) {
					if (oldKeyMap) {
						oldKeyMap = false;
					} else if (oldKeyTable) {
						oldKeyTable = false;
					}
				}
			}
		} catch (Exception e) {
			// After a failure the map keeps only the entries put before the error and is not
			// reparsed later, since it is no longer null.
			Logging.e("ImDecoderService", "Parse error:" + e);
		} finally {
			parser.close();
		}
	}

	@Override
	public final AsrCallback getAsrCallback() {
		return new AsrCallbackImpl(this);
	}

	@Override
	public final HcrCallback getHcrCallback() {
		return new HcrCallbackImpl(this);
	}

	@Override
	public final KeystokeCallback getKeystokeCallback() {
		return new KeystokeCallbackImpl(this);
	}

}
