/*
 * Dialog fragment that shows a BrowserContainer loading the page chosen through setIDUrl. It uses
 * a drawable window background when an ID was given and a white browser background otherwise.
 */
package com.iflytek.inputmethod.setting.fragment;

import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.pad.R;
import com.iflytek.mmp.core.webcore.BrowserContainer;
import com.iflytek.util.log.Logging;

import unnamed.Logger;

public class MmpFragment extends DialogFragment
{
	private final static String TAG = MmpFragment.class.getSimpleName();
	/**
	 * These fields are static, so values set by setIDUrl are shared by all instances and last
	 * until the next call; -1 means no background drawable.
	 */
	private static int mBgID = -1;
	private static String mUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		getDialog().setTitle(R.string.setting_passport_manager);
		getDialog().setCanceledOnTouchOutside(true);

        LinearLayout contentView= new LinearLayout(getActivity());
        BrowserContainer brwC = new BrowserContainer(getActivity());
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            contentView.setPadding(30,  6, 30, 18);
        }
        Logging.i(TAG, "url is " + mUrl);
		if(mBgID > -1){
			getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(mBgID));
			brwC.setBackgroundColor(0);
		}else{
			getDialog().getWindow().setBackgroundDrawable(null);
			brwC.setBackgroundColor(0xffffffff);
		}
		// A null or empty URL is replaced by the bundled default page, and the replacement stays
		// in the static field for later views.
		if (mUrl == null || mUrl.equals("")) {
			mUrl = "file:///android_asset/mmpdefault/index0.html";
			Logger.d(TAG, "url redirect");
		}
		// The width follows the dialog window's current layout width, and the height is fixed at
		// 640.
		brwC.setWebViewLayoutParams(
				getDialog().getWindow().getAttributes().width, 640);
		brwC.loadUrl(mUrl);
        contentView.addView(brwC);

		return contentView;
	
		
	}
	public void setIDUrl(int bgID, String url){
		mBgID = bgID;
		mUrl = url;
		
	}
	
	
}
