/*
 * Shows a dialog-sized window while it requests skins for a category taken from the launch URI. It
 * then opens the detail screen for the first skin returned, or shows an error whose button closes
 * the window. onCreate sizes the window, parses the URI and sends the request, and onResult
 * handles only function 30. onDestroy sets cancelled and cancels the request, so a late result is
 * ignored.
 */
package com.iflytek.inputmethod.setting.skin.theme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.NetworkSkin;
import com.iflytek.business.operation.entity.NetworkSkinItem;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.skin.flags.SkinFlags;
import com.iflytek.inputmethod.setting.skin.manager.data.NetSkinData;

import java.util.ArrayList;

public class ThemeRequestActivity extends Activity implements View.OnClickListener, OnOperationResultListener {

	private BlcController controller;
	private OperationManager operationManager;

	private View loadingView;
	private View errorView;
	
	private Button retryButton;
	
	/**
	 * Set in onDestroy; onResult returns at once when it is true.
	 */
	private boolean cancelled;

	private long requestId;

	@Override
	public void onClick(View v) {
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.theme_req);
		
		// The width is 80% of the shorter screen side, so 1080x1920 gives 864 px in either
		// orientation.
		final Display display = getWindowManager().getDefaultDisplay();
		final int width = display.getWidth();
		final int height = display.getHeight();
		int base = width > height ? height : width;
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = (int) (base * 0.8);
		lp.alpha = 1.0f;
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);
		
		loadingView = findViewById(R.id.loading_matting);
		errorView = findViewById(R.id.error_matting);
		((TextView)findViewById(R.id.message_label)).setText(R.string.msg_loading);
		// Takes the text from after the first '=' up to the first '&', or to the end:
		// "x?c=sports&p=1" gives "sports". With no '=', the start index -1 becomes 0.
		final String uri = getIntent().getData().toString();
		int start = uri.indexOf("=");
		int end = uri.indexOf("&");
		end = end < 0 ? uri.length() : end;
		final String className = uri.substring(start + 1, end);
		cancelled = false;
		
		// Reuses the controller and manager if they already exist, then keeps the request id so
		// onDestroy can cancel it.
		if (controller == null) {
			final ImeEnvironment env = ImeEnvironment.getInstance();
			controller = BlcController.newInstance(this, env, env.getAppConfig());
		}
		if (operationManager == null) {
			operationManager = controller.obtain(this, true);
		}
		requestId = operationManager.getDownRes(7, null, className, null, null, 1);
	}

	@Override
	protected void onDestroy() {
		final long requestId = this.requestId;
		cancelled = true;
		if (operationManager != null) {
			operationManager.cancel(requestId);
		}
		super.onDestroy();
	}

	@Override
	public void onResult(int code, OperationInfo info, long requestId, int function) {
		if (cancelled) {
			return;
		}
		
		switch (function) {
		case 30: {
			ArrayList<NetworkSkinItem> items = null;
			if (info != null) {
				NetworkSkin skinNew = (NetworkSkin) info;
				items = skinNew.getThemeItems();
				skinNew.getTotal();
			}
			
			// Success needs code 0 and at least one item. Every item is wrapped with NO_FLAGS, but
			// only the first is passed on, and the break after finish skips the error view.
			if (code == 0 && items != null && !items.isEmpty()) {
				final ArrayList array = new ArrayList<NetSkinData>();
				for (NetworkSkinItem item : items) {
					final NetSkinData skinData = new NetSkinData(item, SkinFlags.NO_FLAGS);
					
					array.add(skinData);
				}
				
				if (!array.isEmpty()) {
					NetSkinData skinData = (NetSkinData) array.get(0);
					if (skinData != null) {
						Intent theme_detail_intent = new Intent(this, ThemeClassifyDetailActivity.class);
						theme_detail_intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						theme_detail_intent.putExtra("DetailsThemeInfo", skinData);
						this.startActivity(theme_detail_intent);
						finish();
						break;
					}
				}
			} 
			
			// Reached on a non-zero code or on missing or empty items; the reload button only
			// closes the activity through onClick.
			loadingView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.error_label)).setText(R.string.skin_exists_failed_message);
			retryButton = (Button)findViewById(R.id.btn_tip_reload);
			retryButton.setOnClickListener(this);
			break;
		}
		default:
			break;
		}
	}
}
