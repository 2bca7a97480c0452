/*
 * Shows a dialog of recommended SMS texts, trying its sources in turn. loadSmsRecommendation first
 * uses rows cached in SmsDatabase under the key "9999". With no cached rows, it either requests
 * items over the network behind a cancelable progress dialog or falls back to the string array in
 * the resources. onResult takes the network answer, stores and shows the items that are still
 * valid, or falls back to the built-in list. The progressDialog and smsDatabase fields carry state
 * from the request to its result.
 */
package com.iflytek.inputmethod.process.sms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.BasicInfo;
import com.iflytek.business.operation.entity.SmsInfo;
import com.iflytek.business.operation.entity.SmsItem;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.impl.SmsDatabase;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.inputmethod.ArrayResIds;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.interfaces.ActivityLauncher;
import com.iflytek.inputmethod.process.interfaces.ImeWindowHost;
import com.iflytek.util.DialogBuilder;

import java.util.ArrayList;
import java.util.Collections;

public final class SmsRecommendController implements OnOperationResultListener {
	private SmsRecommendDialog smsDialogFactory;
	private SmsDatabase smsDatabase;
	private Context context;
	private ActivityLauncher launcher;
	/**
	 * Set only when a network request is made; onResult ignores results while this is null or no
	 * longer showing.
	 */
	private Dialog progressDialog;

	public SmsRecommendController(ImeWindowHost host, ActivityLauncher launcher) {
		context = host.getContext();
		this.launcher = launcher;
		smsDialogFactory = new SmsRecommendDialog(host);
	}

	/**
	 * Builds one SmsItem per string in the resource array, so the count passed to the dialog
	 * equals the array length, stamped with the current time.
	 */
	private void showLocalSms() {
		ArrayList<SmsItem> arrSmsItem = new ArrayList<SmsItem>();
		for (final String content : context.getResources().getStringArray(ArrayResIds.sms_content)) {
			SmsItem item = new SmsItem();
			item.setContent(content);
			arrSmsItem.add(item);
		}
		int local = arrSmsItem.size();
		long time = System.currentTimeMillis();
		Dialog loaclDialog = smsDialogFactory.show(arrSmsItem, local, time);
		launcher.showDialog(context, loaclDialog);
	}

	public final void loadSmsRecommendation() {
		smsDatabase = SmsDatabase.getInstance(context);
		int amount = smsDatabase.getCount("9999");
        if (amount > 0) {
            long currentTime = System.currentTimeMillis();
            if (smsDatabase.isExisted("9999", currentTime)) {
                smsDatabase.deleteInvalidPeriod("9999", currentTime);
            }
            // Reads at most the 10 latest rows; the first row's refresh time stamps the dialog,
            // falling back to now when it is zero or negative.
            ArrayList<SmsItem> smsItems = smsDatabase.queryLatestByCnt("9999", 10);
            if (smsItems != null) {
                SmsItem item = smsItems.get(0);
                if (item != null) {
                	long refreshTime = item.getRefreshTime();
                    refreshTime = refreshTime <= 0 ? System.currentTimeMillis() : refreshTime;
                    // Counted again after the pruning above, so the dialog gets the remaining row
                    // total, which may exceed the 10 rows shown.
                    int localItem = smsDatabase.getCount("9999");
                    smsDatabase.close();
                    Dialog localDialog = smsDialogFactory.show(smsItems, localItem, refreshTime);
                    launcher.showDialog(context, localDialog);
                    return;
                }
            }
		}
		ImeEnvironment env = ImeEnvironment.getInstance();
		if (env.isNetworkAvailable(context)) {
			BlcController controller = BlcController.newInstance(context, env, env.getAppConfig());
			// The controller is passed in as the result listener, and the returned request id lets
			// SmsCancelListener cancel this request.
			OperationManager manager = controller.obtain(this, true);
			long requestId = manager.getSms("9999", null);
			progressDialog = (AlertDialog) DialogBuilder.createIndeterminateProgressDlg(context,
					context.getString(ResourceIds.sms_recommend_title),
					context.getString(ResourceIds.sms_recommend_waiting_desc),
					new SmsCancelListener(this, manager, requestId));
			launcher.showDialog(context, progressDialog);
        } else {
        	showLocalSms();
		}
	}

	@Override
	public final void onResult(int requestID, OperationInfo result, long requesttime, int dataSource) {
		if (progressDialog != null) {
			if (progressDialog == null || progressDialog.isShowing()) {
				// Only a non-null, successful result with requestID 0 is used; any other outcome
				// falls through to the built-in list.
				if (requestID == 0 && result != null && ((BasicInfo) result).isSuccessful()) {
					ArrayList<SmsItem> smsItems = ((SmsInfo) result).getSmsItems();
					if (smsItems != null) {
						int items = smsItems.size();
						if (items > 0) {
							ArrayList<SmsItem> validItem = new ArrayList<SmsItem>();
							smsDatabase = SmsDatabase.getInstance(context);
							for (int index = 0; index < items; index++) {
								SmsItem smsItem = smsItems.get(index);
								// Keeps the items whose valid period lies after now and caches
								// each kept item; for example, 5 items with 2 expired give 3
								// inserted rows and a dialog of 3.
								if (smsItem.getValidPeriod() > System.currentTimeMillis()) {
									validItem.add(smsItem);
									smsDatabase.insert("9999", smsItem);
								}
							}
							smsDatabase.close();
							int validItems = validItem.size();
							if (validItems > 0) {
								Collections.reverse(validItem);
								long currentTimeMillis = System.currentTimeMillis();
								Dialog onlineDialog = smsDialogFactory.show(validItem, validItems, currentTimeMillis);
								launcher.showDialog(context, onlineDialog);
								return;
							}
						}
					}
				}
				showLocalSms();
			}
		}
	}

}
