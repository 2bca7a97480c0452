/*
 * Dialog fragment that shows the help page bundled in the app's assets. onCreateView sets the
 * dialog title, lets a touch outside close it, and wraps a white WebView in a LinearLayout.
 */
package com.iflytek.inputmethod.setting.fragment;

import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.pad.R;

public class HelpFragment extends DialogFragment {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().setTitle(R.string.setting_help);
		getDialog().setCanceledOnTouchOutside(true);
        
        LinearLayout contentView= new LinearLayout(getActivity());
        // Dialogs before Ice Cream Sandwich get padding around the content; newer versions get
        // none.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH){
        contentView.setPadding(30,  6, 30, 18);
        }
        
        
        WebView myWebView = new WebView(getActivity());
        myWebView.setBackgroundColor(0xffffffff);
        myWebView.loadUrl("file:///android_asset/help/help.html");
        contentView.addView(myWebView);

		return contentView;
	}
	
	
}
