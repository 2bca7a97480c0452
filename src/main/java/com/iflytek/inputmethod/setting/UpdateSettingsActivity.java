/*
 * Settings screen with two list rows: one starts a manual update check, the other picks how often
 * new versions are checked. The second row's summary and its chooser come from two parallel string
 * arrays, matched against Settings2.getCheckNewVersion. The activity binds PluginService from
 * onCreate to onDestroy, so a manual check can attach the plugin callback when the binder is
 * available. onPause cancels a running download and dismisses the launcher's dialog.
 */
package com.iflytek.inputmethod.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.download.DownloadCallback;
import com.iflytek.inputmethod.plugin.service.PluginBinder;
import com.iflytek.inputmethod.plugin.service.PluginService;
import com.iflytek.inputmethod.process.AppUpdateManager;
import com.iflytek.inputmethod.process.DialogLauncher;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.interfaces.ActivityLauncher;
import com.iflytek.inputmethod.setting.custompreference.items.PreferenceItem;
import com.iflytek.inputmethod.setting.custompreference.items.PreferenceItemAdapter;
import com.iflytek.inputmethod.setting.custompreference.items.ScreenItem;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.system.SDCardHelper;

import java.util.ArrayList;

/**
 * 
 * An activity to update settings activity
 * 
 */
public class UpdateSettingsActivity extends Activity implements
        AdapterView.OnItemClickListener {
    private ListView listView;

    private PreferenceItem updateItem;

    PreferenceItem optionItem;

    private Dialog dialog;
    
    /**
     * Set on each manual check so onPause can cancel the latest download.
     */
    private DownloadCallback downloadTask;
    
    /**
     * Always a DialogLauncher, which lets onPause cast it to dismiss its dialog.
     */
    private ActivityLauncher taskCallback = new DialogLauncher();
    
    /**
     * Read in onItemClick; while it is null, a manual check runs without the plugin callback.
     */
    PluginBinder pluginService;    
    private PluginServiceConnection serviceConnection;
    /**
     * Holds bindService's result, so onDestroy unbinds only a connection that was actually bound.
     */
    private boolean serviceBound;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        // A cache color hint of 0 keeps the list background transparent while scrolling.
        listView.setCacheColorHint(0);
        listView.setDividerHeight(2);
        listView.setScrollingCacheEnabled(false);
        listView.setOnItemClickListener(this);
        listView.setDivider(getResources().getDrawable(R.drawable.divider));
        listView.setLayoutParams(new ListView.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        
        // update settings
        updateItem = new ScreenItem(this, R.string.update_manually,
                2131361962);
        optionItem = new ScreenItem(this, R.string.option_name_website_update,
                R.string.option_name_website_update);

        // Retrieve option items for later use
        Resources rs = getResources();
        String[] entries = rs
                .getStringArray(R.array.option_name_website_update_entries);
        String[] entryValues = rs
                .getStringArray(R.array.option_name_website_update_entryvalues);
        int value = Settings2.getCheckNewVersion();
        int index = 0;
        // Entry values must parse as integers, or Integer.valueOf throws NumberFormatException.
        // Example: values {"0","1","2"} and a stored 1 give index 1; a stored value absent from
        // the list leaves index 0, the first entry.
        for (int i = 0; i < entryValues.length; i++) {
            int curValue = Integer.valueOf(entryValues[i]);
            if (value == curValue) {
                index = i;
                break;
            }
        }
        // entries and entryValues are indexed in parallel, so entries needs at least as many items
        // as the matched index.
        optionItem.setSummary(entries[index]);

        ArrayList<PreferenceItem> itemList = new ArrayList<PreferenceItem>();
        itemList.add(updateItem);
        itemList.add(optionItem);
        PreferenceItemAdapter adapter = new PreferenceItemAdapter(itemList);
        listView.setAdapter(adapter);
        setContentView(listView);
        
		// bind the plugin service
		if (!serviceBound) {
			// The connection object is created once and reused for any later bind.
			if (serviceConnection == null)
				serviceConnection = new PluginServiceConnection(this);
			serviceBound = bindService(new Intent(this, PluginService.class),
					serviceConnection, Context.BIND_AUTO_CREATE);
		}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Rows are told apart by identity against the two stored items.
        PreferenceItem item = (PreferenceItem) listView
                .getItemAtPosition(position);
        if (item == updateItem) {
            // Check SD Card
            if (!SDCardHelper.checkSDCardStatus()) {
                dialog = DialogBuilder.createAlertDialog(this,
                        getString(R.string.hint_dialog_title),
                        getString(R.string.sdcard_not_available_msg));
                dialog.show();
                return;
            }

            if (!ImeEnvironment.getInstance().isNetworkAvailable(this)) {
                dialog = DialogBuilder.createAlertDialog(this,
                        getString(R.string.hint_dialog_title),
                        getString(R.string.download_no_network_fail_tip));
                dialog.show();
            } else {
                // A new manager and download callback are built on each tap; the callback replaces
                // any earlier one in downloadTask.
                AppUpdateManager appUpdateManager = new AppUpdateManager(this, taskCallback);
                downloadTask = new DownloadCallback(this);
                if (pluginService != null) {
                    appUpdateManager.setPluginManager(pluginService.getPluginCallback());
                }
                appUpdateManager.setDownloadCallback(downloadTask);
                appUpdateManager.checkVersion();
            }
        } else if (item == optionItem) {
            // Get the entry names and values
            Resources rs = getResources();
            String[] entries = rs
                    .getStringArray(R.array.option_name_website_update_entries);
            String[] entryValues = rs
                    .getStringArray(R.array.option_name_website_update_entryvalues);

            // Get the current value
            int value = Settings2.getCheckNewVersion();
            // Repeats the onCreate lookup against the current stored value to preselect the dialog
            // row, defaulting to the first.
            int index = 0;
            for (int i = 0; i < entryValues.length; i++) {
                int curValue = Integer.valueOf(entryValues[i]);
                if (value == curValue) {
                    index = i;
                    break;
                }
            }

            // Listener
            String title = getString(R.string.option_name_website_update);
            DialogInterface.OnClickListener listener = new ValueChooserListener(
                    this, entryValues, entries);
            DialogBuilder.createSingleChoiceDialog(this, title,
                    entries, index, listener).show();
        }
    }
    
    /**
     * called when activity is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        
        // Cancels only a download still in progress; a finished one is left alone.
        if (downloadTask != null && downloadTask.isDownloading()) {
            downloadTask.cancel(); // cancel download task
        }
        
        ((DialogLauncher) taskCallback).dismissDialog();
    }
    
    
}
