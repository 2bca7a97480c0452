/*
 * Base for contact import. start shows a cancellable progress dialog and queries contact names
 * asynchronously, and onContactQueryFinish hands non-empty results to onContactsLoaded, which
 * subclasses override to filter and use the names. Outcomes go as messages 0, 1 or 2 to a
 * ContactHandler, which replaces the progress dialog with a result dialog. The cancelled flag, set
 * through CancelListener and read by the handler, suppresses results after cancellation.
 */
package com.iflytek.inputmethod.process.contact;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.iflytek.contact.interfaces.ContactListener;
import com.iflytek.contact.manager.ContactManager;
import com.iflytek.inputmethod.process.interfaces.ActivityLauncher;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DialogBuilder;

import java.util.ArrayList;
import java.util.HashSet;

public abstract class ContactImportTask implements ContactListener {
	
	protected static final String TAG = ContactImportTask.class.getSimpleName();
	protected Context context;
	protected String title;
	
	protected ContactManager contactManager;
	protected Dialog progressDialog;
	protected boolean cancelled;
	
	protected UpdateListener listener;
	protected Handler handler;
	protected ActivityLauncher uiCallback;
    
    public ContactImportTask(Context context, ActivityLauncher uiCallback) {
    	// The Handler binds to the constructing thread's Looper, so the task must be built on a
    	// thread that has one.
    	handler = new ContactHandler(this);
    	this.context = context;
		this.uiCallback = uiCallback;
		contactManager = new ContactManager(context);
    }
    
    public final void setListener(UpdateListener callback) {
		listener = callback;
	}
    
	public final void start(String title, String tip) {
		this.title = title;
		progressDialog = DialogBuilder.createIndeterminateProgressDlg(
				context,
				title, 
				tip, 
				new CancelListener(this));
		if (uiCallback != null) {
			uiCallback.showDialog(context, progressDialog);
		}
		// The flag is cleared before the query starts, so a task cancelled earlier can be run
		// again.
		cancelled = false;
		contactManager.asyncQueryContactsName(this, false);
	}

	/**
	 * The base version only reports an empty filtered list; subclasses override it to act on the
	 * names.
	 */
	protected void onContactsLoaded(String[] contactsNames) {
		ArrayList names = filterNames(contactsNames);
		if (names == null || names.size() == 0) {
			handler.sendEmptyMessage(1);
		}
	}
	
	protected abstract void handleResult(Message message);
	
	public final void cancel() {
		cancelled = true;
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	@Override
	public void onContactQueryFinish(String[] contactsNames, boolean unused) {
		if (!cancelled) {
			if (contactsNames != null && contactsNames.length != 0) {
				onContactsLoaded(contactsNames);
				return;
			}
			// Null or empty query results are reported as message 0, no contacts.
			handler.sendEmptyMessage(0);
		}
	}
	
	
	/**
	 * Returns distinct Chinese-only names in HashSet order, or null when none remain; for example
	 * ["张三", "张三", "Bob"] gives ["张三"].
	 */
	protected static ArrayList filterNames(String[] names) {
		ArrayList list = null;
		if (DebugLog.isDebugLogging()) {
			DebugLog.d(TAG, "contacts size = " + (names != null ? Integer.valueOf(names.length) : " is null"));
		}
		list = filterChineseNames(names);
		if (DebugLog.isDebugLogging()) {
			DebugLog.d(TAG, "remove not chinese char names' size = " + (list != null ? Integer.valueOf(list.size()) : " is null"));
		}
		if (list != null && list.size() != 0) {
			HashSet set = new HashSet(list);
			list = new ArrayList();
			list.addAll(set);
		} else {
			list = null;
		}
		if (DebugLog.isDebugLogging()) {
			DebugLog.d(TAG, "distinct names's size = " + (list != null ? Integer.valueOf(list.size()) : " is null"));
		}
		return list;
	}
	
	private static ArrayList filterChineseNames(String[] contactsNames) {
		ArrayList results = null;
		if (contactsNames != null && contactsNames.length != 0) {
			results = new ArrayList();
			StringBuilder holder = new StringBuilder();
			String[] names = contactsNames;
			for (String name : names) {
				if (name != null) {
					holder.delete(0, holder.length());
					for (int i = 0; i < name.length(); i++) {
						char ch = name.charAt(i);
						// Keeps only characters in the CJK Unified Ideographs range U+4E00 to
						// U+9FBB, so "李Lee" becomes "李" while "Lee" is dropped.
						if (ch >= 0x4e00 && ch <= 0x9fbb) {
							holder.append(ch);
						}
					}
					if (holder.length() > 0) {
						if (name.length() != holder.length()) {
							results.add(holder.toString());
						} else {
							results.add(name);
						}
					}
				}
			}

		}
		return results;
	}
	
}
