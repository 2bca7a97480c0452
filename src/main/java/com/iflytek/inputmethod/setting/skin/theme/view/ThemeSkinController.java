/*
 * Backs the local skin tab (type 0). It inflates skin_container, hands it to ThemeListPanel, and
 * relays the panel's apply, update and delete requests to the SkinManagerCallback given in
 * bindServices. It also completes user-defined skin creation from activity results: picked or
 * captured images go to the panel's UserDefineSkinManager. A camera result with no image falls
 * back to a media scan, handled by MediaScanReceiver and ThemeSkinHandler. needsRefresh is set
 * when a user-defined theme is created and in some onBaseSkinApplied branches; the next refreshTab
 * then opens ThemeTryActivity, while hiding, tab selection and dialog dismissal clear the flag.
 */
package com.iflytek.inputmethod.setting.skin.theme.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.iflytek.business.operation.entity.NetworkRecommendSkin;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.inputmethod.plugin.entity.data.PluginSummary;
import com.iflytek.inputmethod.plugin.service.PluginBinder;
import com.iflytek.inputmethod.plugin.support.PluginSupport;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.RequestCodes;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.setting.plugin.PluginDefaultActivity;
import com.iflytek.inputmethod.setting.plugin.PluginDetailActivity;
import com.iflytek.inputmethod.setting.skin.SkinRefreshListener;
import com.iflytek.inputmethod.setting.skin.flags.SkinFlags;
import com.iflytek.inputmethod.setting.skin.manager.callback.SkinManagerCallback;
import com.iflytek.inputmethod.setting.skin.manager.callback.SkinUpdateCallback;
import com.iflytek.inputmethod.setting.skin.manager.callback.StatusProvider;
import com.iflytek.inputmethod.setting.skin.manager.data.BaseSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.inputmethod.setting.skin.theme.ThemeListPanel;
import com.iflytek.inputmethod.setting.skin.theme.ThemeTryActivity;
import com.iflytek.inputmethod.setting.skin.userdefine.UserDefineSkinManager;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.DisplayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class ThemeSkinController
	implements
		SkinRefreshListener,
		SkinUpdateCallback,
		StatusProvider,
		SkinTabPage
{
	
	private View rootView;
	
	/**
	 * Set by loadTab and reported by isReady.
	 */
	private boolean ready = false;
	
	private PluginBinder pluginService;
	
	/**
	 * Null until bindServices is called; every skin-manager call below checks for null.
	 */
	private SkinManagerCallback skinManager;

	/**
	 * Handles media-scan messages; it reads activity, skinPanel, mediaReceiver and
	 * mediaScanDialog, which is why those fields are package-visible.
	 */
	Handler handler = new ThemeSkinHandler(this);
	
	Activity activity;
	
	private boolean needsRefresh;
	
	ThemeListPanel skinPanel;
		
	private Dialog loadingDialog;
	
	/**
	 * Registered only while waiting for a media scan; ThemeSkinHandler unregisters it and clears
	 * this field.
	 */
	MediaScanReceiver mediaReceiver;
	
	Dialog mediaScanDialog;
	
	/**
	 * Time the loading dialog was last shown by onBaseSkinApplied, used to allow at most one
	 * showing per 2000 ms.
	 */
	private long lastToastTime;
	
	private Toast toast;
	
	private boolean refreshFlag;
	
	public ThemeSkinController(Activity activity)
	{
		this.activity = activity;
		rootView = LayoutInflater.from(this.activity).inflate(R.layout.skin_container,null);
		if( skinPanel == null )
		{
			skinPanel = new ThemeListPanel(this.activity,rootView,this,this,this);
		}
	}

	@Override
	public final void onRefresh()
	{
		ArrayList list  = null;
		// Only plugins whose summary is enabled are collected. With no plugin service the list
		// stays null, and the plugin counts as not installed.
		if(pluginService!=null){
			Collection collection = pluginService.getPluginCallback().getPlugins();
			if (collection!=null) {
				list = new ArrayList();
				Iterator collectionI = collection.iterator();
				PluginInfo info;
				while(collectionI.hasNext()){
					info = (PluginInfo)collectionI.next();
					PluginSummary summary = info.getPluginSummary();
					if(summary!=null&&summary.isEnabled()){
						list.add(info);
					}
				}		
			}
		}
		boolean installed = false;
		if( list != null && !list.isEmpty() )
		{
			Iterator listI = list.iterator();
			PluginInfo pluginInfo;
			while(listI.hasNext()) {
				pluginInfo = (PluginInfo)listI.next();
				PluginSummary pluginSummary = pluginInfo.getPluginSummary();
				if( pluginSummary.getId().equals("d10ba3a0-03e2-11e3-8ffd-0800200c9a66"))
				{
					installed = true;
					break;
				}
			}
		}
		// If the plugin with the fixed id is present, its default screen opens with view type 3;
		// otherwise its detail page opens. Either is started for the result of request 4 (the
		// edit), in this task, so that its result comes back to onActivityResult.
		if( !installed )
		{
			Intent intent = new Intent(activity, PluginDetailActivity.class);
			intent.putExtra("ID", "d10ba3a0-03e2-11e3-8ffd-0800200c9a66");
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivityForResult(intent, 4);
		} else {
			Intent intent = new Intent(activity, PluginDefaultActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("ID", "d10ba3a0-03e2-11e3-8ffd-0800200c9a66");
			bundle.putInt("plugin_view_type", 3);
			intent.putExtra("plugin_default_bundle", bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivityForResult(intent, 4);
		}
	}

	@Override
	public final void bindServices(SkinManagerCallback skinManager, PluginBinder pluginService)
	{
		this.skinManager = skinManager;
		this.pluginService = pluginService;
	}

	@Override
	public final void setSkinList(ArrayList skinResList) {
		if( this.skinPanel != null )
		{
			skinPanel.setSkins(skinResList);
			skinPanel.refreshSelection();
		}
	}

	@Override
	public final void setSkinListWithFlag(ArrayList skinResList, boolean status, String requestTag)
	{
	}

	private void deleteTempImage()
	{
		skinPanel.getUserDefineManager();
		// The temp image is stored in the image cache directory under the current user-defined
		// theme id.
		File temp = new File(ImeEnvironment.IMAGE_CACHE_DIR,Settings2.getUserDefinedThemeId());
		if( temp.exists() )
		{
			temp.delete();
		}
	}
	
	@Override
	public final void loadTab()
	{
		ready = true;
		rootView.invalidate();
	}

	@Override
	public final void refreshTab()
	{		 
		if( skinPanel != null )
		{
			skinPanel.refreshSelection();
		}
		// The try screen opens once, and the flag is then cleared so that later refreshes do not
		// reopen it.
		if( needsRefresh )
		{
			if( loadingDialog != null && loadingDialog.isShowing())
			{
				loadingDialog.dismiss();
				needsRefresh = false;
			}
			Intent i = new Intent(activity, ThemeTryActivity.class);
			activity.startActivity(i);
			needsRefresh = false;
		}
	}

	@Override
	public final int getTabType()
	{
		return 0;
	}

	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// For a picked image, its URI goes to the user-define manager; a cancelled pick removes
		// the temp image.
		if( requestCode == RequestCodes.PICK_IMAGE )
		{
			if( resultCode == Activity.RESULT_OK )
			{
				Uri uri = data.getData();
				if( uri != null )
				{
					skinPanel.getUserDefineManager().processImage(uri, requestCode, null);
				}
			} else {
				deleteTempImage();
			}
		} else if( requestCode == RequestCodes.CAPTURE_IMAGE )
		{
			if( resultCode == Activity.RESULT_OK )
			{
				// Image sources are tried in order: the bitmap extra when present, else the temp
				// file if non-empty, else the returned URI, else a media scan is awaited.
				skinPanel.getUserDefineManager();
				Uri uri = Uri.fromFile(UserDefineSkinManager.getTempFile("image"));
				if( data != null && data.hasExtra("data"))
				{
					Bundle bundle = data.getExtras();
					if( bundle != null )
					{
						Bitmap bp = (Bitmap)bundle.get("data");
						skinPanel.getUserDefineManager().processImage(uri, requestCode, bp);
					}
				} else {
					skinPanel.getUserDefineManager();
					File temp = UserDefineSkinManager.getTempFile("image");
					if( temp.length() > 0 )
					{
						skinPanel.getUserDefineManager().processImage(uri, requestCode, null);
					} else {
						if( data != null )
						{
							uri = data.getData();
							if( uri != null )
							{
								skinPanel.getUserDefineManager().processImage(uri, requestCode, null);
								// return skips the media-scan fallback.
								return;
							}
						}
						// The receiver listens for scanner start and finish on file URIs.
						// Broadcasting MEDIA_MOUNTED for external storage requests a scan.
						IntentFilter f = new IntentFilter("android.intent.action.MEDIA_SCANNER_STARTED");
						f.addAction("android.intent.action.MEDIA_SCANNER_FINISHED");
						f.addDataScheme("file");
						mediaReceiver = new MediaScanReceiver(this,(byte)0);
						activity.registerReceiver(mediaReceiver, f);
						try
						{
							activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" +  Environment.getExternalStorageDirectory())));
						} catch (SecurityException e)
						{
							// If the system refuses the broadcast, the receiver is removed and the
							// capture ends with a failure tip.
							activity.unregisterReceiver(mediaReceiver);
							mediaReceiver = null;
							deleteTempImage();
							toast = DisplayUtils.showToastTip(activity,toast,R.string.local_skin_user_defined_load_failed);
						}
					}
				}
			} else {
				deleteTempImage();
			}
		} else if( requestCode == 4 )
		{
			// Request 4 is the plugin edit started by onRefresh.
			if( resultCode == Activity.RESULT_OK )
			{
				// On success the edited image must be at the temp path. The panel creates the
				// theme from it, and needsRefresh makes the next refreshTab open the try screen.
				File temp = new File(ImeEnvironment.IMAGE_CACHE_DIR,Settings2.getUserDefinedThemeId());
				if( !temp.exists() )
				{
					toast = DisplayUtils.showToastTip(activity,toast,R.string.local_skin_user_defined_load_failed);
				} else {
					skinPanel.createUserDefinedTheme(temp.getPath());
					needsRefresh = true;
				}
			} else if( resultCode == Activity.RESULT_CANCELED )
			{
			} else if( resultCode == RequestCodes.CROP_IMAGE )
			{
				// A result code equal to RequestCodes.CROP_IMAGE cancels the edit, and 3 clears
				// it; both delete the temp image first.
				deleteTempImage();				
				skinPanel.getUserDefineManager().cancelEdit();
			} else if( resultCode == 3 )
			{
				deleteTempImage();
				skinPanel.getUserDefineManager().clearEdit();
			}
		}	
	}

	public final void initView(Context context)
	{
	}

	@Override
	public final void onPause()
	{
	}

	@Override
	public final void onStop()
	{
	}

	@Override
	public final boolean isReady()
	{
		return ready;
	}

	@Override
	public final View getView()
	{
		return rootView;
	}

	@Override
	public final void onNetworkSkinLoaded(NetworkRecommendSkin item, String filePath)
	{
	}

	@Override
	public final void onBaseSkinDeleted(BaseSkinData baseSkinData)
	{
		// When the manager's check of the skin returns false, the pending refresh is dropped and
		// the loading dialog is closed.
		if( skinManager != null && !skinManager.checkSkin(baseSkinData.getResId(), 1, true))
		{
			needsRefresh = false;
			if( loadingDialog != null && loadingDialog.isShowing())
			{
				loadingDialog.dismiss();
				needsRefresh = false;
			}
		}
	}

	@Override
	public final void onBaseSkinApplied(BaseSkinData baseISkinData)
	{
		if( skinManager != null )
		{
			String skinId;
			// Skins without a resource id are identified by their name.
			String resId = baseISkinData.getResId();
			if( resId == null )
			{
				skinId = baseISkinData.getSkinName(); 
			} else {
				skinId = resId;
			}
			int skinFlags = skinManager.getSkinFlags(1, skinId);
			// Only flags exactly equal to MASK_LARGE, not merely containing it, select the
			// user-defined path.
			if( skinFlags == SkinFlags.MASK_LARGE )
			{
				needsRefresh = true;
				int applyState = baseISkinData.getState();
				if( PluginSupport.isPluginSupported() )
				{
					// With plugin support, state 16 lets the user choose a type from a list
					// dialog, and other states apply type 2. Without plugin support, state 16
					// applies type 0 and other states apply type 1.
					if( applyState == 16 )
					{
						String[] names = activity.getResources().getStringArray(R.array.local_skin_user_defined_name_ex);
						Dialog dialog = DialogBuilder.createListDialog(activity,
								activity.getString(R.string.local_skin_user_define),
								names, 
								new ThemeDialogClickListener(this));
						dialog.show();
					} else {
						if( skinPanel != null )
						{
							UserDefineSkinManager manager = skinPanel.getUserDefineManager();
							if( manager != null )
							{
								manager.applyType(2);
							}
						}
					}
				} else {
					if( applyState == 16 )
					{
						if( skinPanel != null )
						{
							UserDefineSkinManager manager = skinPanel.getUserDefineManager();
							if( manager != null )
							{
								manager.applyType(0);
							}
						}
					} else {
						if( skinPanel != null )
						{
							UserDefineSkinManager manager = skinPanel.getUserDefineManager();
							if( manager != null )
							{
								manager.applyType(1);
							}
						}
					}
				}
			} else if( (skinFlags & 0x4000) != 16384 )
			{
				long now = System.currentTimeMillis();
				// Example: calls at 1000 ms and 2500 ms differ by 1500, so the second is ignored;
				// a call at 3500 ms would show the dialog.
				if( now - lastToastTime > 2000 )
				{
					// The dialog is created once and reused.
					if (loadingDialog == null) {
						loadingDialog = DialogBuilder.createIndeterminateProgressDlg(
								activity,
								activity.getString(R.string.loading_text),
								activity.getString(R.string.theme_waiting),
								null
						);
					}
					if (!loadingDialog.isShowing()) {
						loadingDialog.show();
					}
					needsRefresh = true;
					// Runs the same check as a deletion, which may close the dialog right away.
					onBaseSkinDeleted(baseISkinData);
					lastToastTime = now;
				}
			}
		}
	}

	@Override
	public final void onLocalSkinChanged(int changeType, LocalSkinData localSkinData)
	{
		if (skinPanel != null)
		{
			// Change type 1 adds, 2 removes and 4 adds or updates; any other type only refreshes
			// the selection.
			switch (changeType)
			{
			case 1:
				skinPanel.addSkin(localSkinData);
				break;

			case 2:
				
				skinPanel.removeSkin(localSkinData);
				break;
				
			case 4:
				skinPanel.addOrUpdateSkin(localSkinData);
				break;
			}
			skinPanel.refreshSelection();
		}
	}

	@Override
	public final void onLocalSkinDeleted(LocalSkinData localSkinData)
	{
		if( skinManager != null )
		{
			skinManager.removeLocalSkin(localSkinData);
		}
	}

	@Override
	public final void onLocalSkinUpdated(LocalSkinData localSkinData)
	{
		if( skinManager != null )
		{
			skinManager.updateLocalSkin(localSkinData);
		}
	}

	@Override
	public final void onLocalSkinApplied(LocalSkinData localSkinData)
	{
		if( skinManager != null )
		{
			skinManager.applyLocalSkin(localSkinData);
		}
	}

	public final void dismissProgressDialog()
	{
		if( loadingDialog != null && loadingDialog.isShowing() )
		{
			loadingDialog.dismiss();
			needsRefresh = false;
		}
	}

	@Override
	public final int getStatus(int type, String skinId)
	{
		// Before bindServices is called, the base flags are reported.
		return skinManager != null? skinManager.getSkinFlags(type,skinId) : SkinFlags.BASE_FLAGS;
	}

	public final void resetDialog()
	{
		refreshFlag = false;
		if( loadingDialog != null && loadingDialog.isShowing() )
		{
			loadingDialog.dismiss();
			needsRefresh = false;			
		}
		// needsRefresh is cleared whether or not a dialog was showing.
		needsRefresh = false;
	}

	@Override
	public final void onResume()
	{
		refreshFlag = false;
	}

	@Override
	public final void onDetach()
	{
		if( skinPanel != null )
		{
			// The panel is released, then its click receiver is unregistered.
			skinPanel.release();
		}
		if( skinPanel != null )
		{
			skinPanel.unregisterClickReceiver();
		}
	}

	@Override
	public final void reloadTab()
	{
	}

	@Override
	public final void setActive(boolean active)
	{
		refreshFlag = active;		
	}

	@Override
	public final void onSkinSelected(int errorCode)
	{
	}

	@Override
	public final void selectTab(int tabIndex)
	{
		// Switching tabs drops any pending launch of the try screen.
		needsRefresh = false;
	}

	@Override
	public final void setVisibility(int visibility)
	{
		// Hiding drops any pending launch of the try screen; showing leaves it in place.
		if( visibility != View.VISIBLE )
		{
			needsRefresh = false;
		}
		rootView.setVisibility(visibility);
	}
}
