/*
 * Imports Chinese contact names into the offline recognizer's lexicon instead of uploading them.
 * After the base task loads and filters names, they go to AsrInput.addLexicon, and the engine's
 * asynchronous result is posted as message 2, for which the handler calls handleResult to show a
 * success or failure dialog.
 */
package com.iflytek.inputmethod.process.contact;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;

import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AitalkInputListener;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInput;
import com.iflytek.inputmethod.process.interfaces.ActivityLauncher;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.util.DialogBuilder;

import java.util.ArrayList;

public final class AitalkContactTask extends ContactUploadTask implements AitalkInputListener {
	
	/**
	 * Kept from onContactsLoaded until onAitalkAddLexicon so the result message can carry the
	 * list.
	 */
	private ArrayList contactNames;

    public AitalkContactTask(Context context, ActivityLauncher uiCallback, AsrInput asrDecode) {
    	super(context, uiCallback, asrDecode);
    }
    
    @Override
    public final void startUpdate() {
    	start(
    			context.getString(ResourceIds.voice_setting_optimize_contact_btn_text),
    			context.getString(ResourceIds.voice_setting_update_contact_waiting_aitalk));
    }
    
	@Override
	protected final void handleResult(Message message) {
		String summary = "";
		// arg1 is 0 on success; the unsupported-engine path posts -1 and the engine callback posts
		// its own result code.
		boolean success = message.arg1 == 0;
		if (success) {
			Settings2.setLastSynAitalkContactTime(System.currentTimeMillis());
			ArrayList items = (ArrayList) message.obj;
			summary = context.getString(ResourceIds.voice_setting_update_success_tip_head)
					+ items.size()
					+ context.getString(ResourceIds.voice_setting_update_success_tip_contact_aitalk)
					+ buildSummary(items);
			if (listener != null)
				listener.onUpdated();
		} else {
			summary = context.getString(ResourceIds.voice_setting_update_contact_fail_aitalk);
		}
		Dialog dialog = DialogBuilder.createAlertDialog(context, title, summary);
		uiCallback.showDialog(context, dialog);
	}
	
	@Override
	protected final void onContactsLoaded(String[] names) {
		contactNames = filterNames(names);
		if (contactNames != null && contactNames.size() != 0) {
			// The lexicon is added only when the engine is initialized at sub-version 2 or later;
			// otherwise failure is reported at once.
			if (asrInput.isAitalkInited() && asrInput.getAitalkSubVer() >= 2) {
				String[] contacts = (String[]) contactNames.toArray(new String[0]);
				// The listener is registered before addLexicon so the completion callback reaches
				// this task.
				asrInput.setAitalkInputListener(this);
				asrInput.addLexicon(contacts);
			} else {
				Message message = handler.obtainMessage();
				message.what = 2;
				message.arg1 = -1;
				message.obj = contactNames;
				handler.sendMessage(message);
			}
		} else {
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public final void onAitalkAddLexicon(int result) {
		Message message = handler.obtainMessage();
		message.what = 2;
		message.arg1 = result;
		message.obj = contactNames;
		handler.sendMessage(message);
	}

	/**
	 * The other engine callbacks play no part in a lexicon update and do nothing.
	 */
	@Override
	public final void onAitalkBind() {
		
	}

	@Override
	public final void onAitalkDestroy() {
		
	}

	@Override
	public final void onAitalkInit(int result) {
		
	}

	@Override
	public final void onAitalkResult(ArrayList results, int resultType) {
		
	}

}
