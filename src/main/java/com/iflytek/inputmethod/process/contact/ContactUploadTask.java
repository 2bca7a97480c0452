/*
 * Uploads filtered Chinese contact names through AsrInput. The query result reaches
 * onContactsLoaded, which uploads if the configuration permits and posts message 2 with the
 * outcome; ContactHandler then calls handleResult, which records the sync time, notifies the
 * UpdateListener and shows a dialog naming up to three contacts. buildSummary is shared with
 * AitalkContactTask.
 */
package com.iflytek.inputmethod.process.contact;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;

import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInput;
import com.iflytek.inputmethod.process.interfaces.ActivityLauncher;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DialogBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ContactUploadTask extends ContactImportTask {
	
	/**
	 * Used here for uploading; AitalkContactTask uses it for lexicon updates instead.
	 */
	protected AsrInput asrInput;
	
    public ContactUploadTask(Context context, ActivityLauncher uiCallback, AsrInput asrDecode) {
    	super(context, uiCallback);
    	asrInput = asrDecode;
    }
    
    public void startUpdate() {
    	start(
    			context.getString(ResourceIds.voice_setting_update_contact_btn_text),
    			context.getString(ResourceIds.voice_setting_update_contact_waiting));
    }
    
	@Override
	protected void handleResult(Message message) {
		boolean success = message.arg1 == 0;
		// This local title hides the field set by start(), so the result dialog always uses the
		// update-contacts button text.
		String title = context.getString(ResourceIds.voice_setting_update_contact_btn_text);
		String text = null;
		if (success) {
			Settings2.setLastSynContactTime(System.currentTimeMillis());
			ArrayList contents = (ArrayList) message.obj;
			text = context.getString(ResourceIds.voice_setting_update_success_tip_head)
					+ contents.size()
					+ context.getString(ResourceIds.voice_setting_update_success_tip_contact)
					+ buildSummary(contents)
					+ context.getString(ResourceIds.voice_setting_update_success_tip_tail);
			if (listener != null) {
				listener.onUpdated();
			}
		} else {
			text = context.getString(ResourceIds.voice_setting_update_contact_fail);
		}
		Dialog dialog = DialogBuilder.createAlertDialog(context, title, text);
		uiCallback.showDialog(context, dialog);
	}
	
	/**
	 * Joins names with a separator string, and null or empty input gives "". With more than three
	 * names, three distinct random ones are used followed by the separator and a "more" text, so
	 * with a comma separator five names could give "C,A,E,more"; with three or fewer, all are
	 * joined in order.
	 */
	protected final String buildSummary(List items) {
		String summary = "";
		if (items != null && items.size() != 0) {
			summary = context.getString(ResourceIds.voice_setting_update_success_tip_seperator);
			StringBuilder summaryBuilder = new StringBuilder();
			int size = items.size();
			int maxCount = 3;
			if (maxCount < size) {
				// Pick three distinct random names
				Random random = new Random();
				int[] selectedIndex = new int[maxCount];
				for (int i = 0; i < selectedIndex.length; i++) {
					selectedIndex[i] = -1;
				}
				for (int index = 0; index < maxCount; ++index) {
					while (true) {
						// A repeated index is redrawn; the loop ends because size exceeds three,
						// so unused indices remain.
						int nextRandomIndex = random.nextInt(size);
						boolean needNextRandom = false;
						for (int i = 0; i < index; i++) {
							if (selectedIndex[i] == nextRandomIndex) {
								needNextRandom = true;
								break;
							}
						}
						if (needNextRandom) {
							DebugLog.d(TAG, "random index same with old " + nextRandomIndex);
						} else {
							DebugLog.d(TAG, "use new random index = " + nextRandomIndex);
							summaryBuilder.append((String) items.get(nextRandomIndex));
							selectedIndex[index] = nextRandomIndex;
							if (index < maxCount - 1) {
								summaryBuilder.append(summary);
							}
							break;
						}
					}
				}
				summaryBuilder.append(summary);
				String more = context.getString(ResourceIds.voice_setting_update_success_tip_more);
				summaryBuilder.append(more);
			} else {
				for(int i = 0; i < size; i++) {
					summaryBuilder.append((String) items.get(i));
					if(i < size - 1) {
						summaryBuilder.append(summary);
					}
				}
			}
			summary = summaryBuilder.toString();
		}
		return summary;
	}
	
	@Override
	protected void onContactsLoaded(String[] contactsNames) {
		ArrayList names = filterNames(contactsNames);
		if (names != null && names.size() != 0) {
			boolean success = false;
			// Without permission "030001" no upload is attempted and the result is reported as
			// failure.
			if (BlcConfig.hasPermission("030001")) {
				String[] strArray = (String[]) names.toArray(new String[0]);
				success = asrInput.uploadContact(strArray);
				// Imported names are saved only after a successful upload.
				if (success)
					contactManager.saveCurrentImportContacts(names, false);
			}
			
			Message message = handler.obtainMessage();
			message.what = 2;
			// arg1 is 0 for success and 1 for failure; handleResult checks only whether it is 0.
			message.arg1 = success ? 0 : 1;
			message.obj = names;
			handler.sendMessage(message);
		} else {
			handler.sendEmptyMessage(1);
		}
	}

}
