/*
 * Uploads user words in the background and reports the outcome in a dialog on the activity.
 * onPreExecute replaces any open dialog with a progress dialog. doInBackground keeps only CJK
 * ideographs from each line, uploads the non-empty lines through the activity's InputDecode,
 * caches the filtered text and records the raw text as saved. onPostExecute replaces the progress
 * dialog with a result message; the task shares the activity's dialog field, so only one dialog is
 * open at a time.
 */
package com.iflytek.inputmethod.setting.speech;

import android.os.AsyncTask;

import com.iflytek.cache.manager.CacheManager;
import com.iflytek.cache.table.PrivacyCache;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInput;
import com.iflytek.util.DialogBuilder;

import java.util.ArrayList;

final class UploadWordsTask extends AsyncTask {

	final UserWordsUploadActivity activity;

	private UploadWordsTask(UserWordsUploadActivity o) {
		activity = o;
	}

	UploadWordsTask(UserWordsUploadActivity o, byte i) {
		this(o);
	}

	/**
	 * Nothing is done on cancel; the activity dismisses its own dialog in onDestroy.
	 */
	@Override
	protected final void onCancelled() {
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Skipped when the activity is finishing, so no dialog is shown on a closing window.
		if (!activity.isFinishing()) {
			if (activity.dialog != null) {
				activity.dialog.dismiss();
				activity.dialog = null;
			}
			Integer status = (Integer) result;
			String content;
			// Status 0 means success, 2 means nothing was sent, and anything else means failure.
			if (status == 0) {
				content = activity.getString(R.string.speech_user_word_success);
			} else if (status == 2) {
				content = activity.getString(R.string.speech_user_word_none);
			} else {
				content = activity.getString(R.string.speech_user_word_failure);
			}
			String title = activity.getString(R.string.speech_user_word);
			activity.dialog = DialogBuilder.createAlertDialog(activity, title,
			        content);
			activity.dialog.show();
		}
	}

	@Override
	protected final void onPreExecute() {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
			activity.dialog = null;
		}
		String title = activity.getString(R.string.speech_user_word);
		String content = activity.getString(R.string.speech_uploading);
		activity.dialog = DialogBuilder.createIndeterminateProgressDlg(
		        activity, title, content, null);
		activity.dialog.show();
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		int status = SUCCESS;

		String[] paramsArray = (String[]) params;
		if (paramsArray == null || paramsArray.length != 1) {
			status = NONE;
		} else {
			String text = paramsArray[0];
			String[] split = text.split(ENTER);

			ArrayList<String> list = new ArrayList<String>();
			StringBuilder sb = new StringBuilder();
			StringBuilder validateText = new StringBuilder();
			for (String line : split) {
				if (line != null && line.length() > 0) {
					sb.delete(0, sb.length());
					// keep only CJK ideographs of the line
					for (int i = 0; i < line.length(); i++) {
						char ch = line.charAt(i);
						if (ch >= CHINESE_BEGIN && ch <= CHINESE_END) {
							sb.append(ch);
						}
					}
					if (sb.length() > 0) {
						validateText.append(sb);
						validateText.append(ENTER);
						list.add(sb.toString());
					}
				}
			}

			// The cache write happens whether the upload succeeded, failed or had no decoder.
			if (!list.isEmpty()) {
				if (activity.inputDecode != null) {
					AsrInput inputDecode = activity.inputDecode
					        .getAsrInput();
					boolean isUpSuc = inputDecode.uploadUserWord(activity
					        .getString(R.string.speech_user_word),
					        list.toArray(new String[0]));
					if (isUpSuc) {
						status = SUCCESS;
					} else {
						status = FAILURE;
					}
				} else {
					status = NONE;
				}

				final PrivacyCache cache = (PrivacyCache) CacheManager.getInstance(activity).getCacheTable(1);
				if (cache != null) {
					cache.setCacheContent(3, validateText.toString(), 
							true);
				}
			} else {
				status = NONE;
			}
			// The saved text is the raw input, not the filtered one, so the back-key check
			// compares against exactly what was sent. It is set on this worker thread, which is
			// why the setter is synchronized.
			activity.setSavedText(text);
		}

		return status;
	}

	/**
	 * Result codes read by onPostExecute.
	 */
	private static final int NONE = 2;
	private static final int FAILURE = 1;
	private static final int SUCCESS = 0;
	private final static String ENTER = "\n";

	/**
	 * Inclusive char range kept by the filter.
	 */
	private final static int CHINESE_BEGIN = 0x4E00;
	private final static int CHINESE_END = 0x9FBB;
}
