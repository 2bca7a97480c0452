package com.iflytek.inputmethod.adapter.keyhandler;

import android.content.Context;
import android.content.IntentFilter;

import com.iflytek.business.operation.entity.AdapterResultInfoItem;
import com.iflytek.inputmethod.adapter.AdapterConfigFiles;
import com.iflytek.inputmethod.adapter.contract.ResultListener;
import com.iflytek.inputmethod.adapter.entity.data.ConditionItem;

import java.util.TreeMap;

/**
 * A dispatcher handling the results of config downloads
 * to notify its listener about new configuration items
 * 
 * @see com.iflytek.business.operation.entity.AdapterResultInfoItem
 * 
 */
public class ResultDispatcher
{
    /** a local variable used for logging */
    final static String TAG = ResultDispatcher.class.getSimpleName();

    /** pending result infos, Key is adapter type */
    private TreeMap pendingResults;

    /** context */
    private Context context;

    /** the notifier of downloaded config, to manage this file and update adapter instance cache */
    private ResultListener listener;

    /** broadcast receiver to receive downloading message from outside */
    private DownloadReceiver receiver;

    /** loader which this dispatcher works for */
    private ConfigLoader configLoader;

    /** registered status flag */
    private boolean registered;

    /**
     * Constructor taking context
     * 
     * @param ctx
     *            context
     */
    public ResultDispatcher(final Context ctx)
    {
        this.context = ctx;
        receiver = new DownloadReceiver();
        receiver.dispatcher = this;
        IntentFilter filter = new IntentFilter("com.iflytek.download.finished");
        filter.addAction("com.iflytek.download.error");
        context.registerReceiver(receiver, filter);
        registered = true;
    }

    /**
     * Remove an cache info according to adapter type
     * 
     * @param type
     *            adapter type(plugin type)
     */
    private void removeResult(final int type)
    {
        if ((pendingResults != null) && !pendingResults.isEmpty() && (pendingResults.get(type) != null))
        {
            pendingResults.remove(type);
        }
    }

    /**
     * Release cached results, and the broadcast receiver as well to prevent memory leaking
     */
    public final void release()
    {
        if (pendingResults != null)
        {
            pendingResults.clear();
            pendingResults = null;
        }

        if (registered)
        {
            context.unregisterReceiver(receiver);
            receiver = null;
            registered = false;
        }
    }

    /**
     * Deal with downloading request finished with error
     * 
     * @param pluginType
     *            adapter type(plugin type)
     */
    protected final synchronized void onDownloadError(final int pluginType)
    {
        // map the download request type to the adapter type
        int tempType = pluginType;
        if (pluginType == 12) {
            tempType = 2;
        } else if (pluginType == 11) {
            tempType = 1;
        }
        removeResult(tempType);
    }

    /**
     * Deal with downloading request finished successfully
     * 
     * @param pluginType
     *            download request type
     * @param filePath
     *            file path downloaded
     */
    protected final synchronized void onDownloadFinished(final int pluginType, final String filePath)
    {
        // map the download request type to the adapter type
        int tempType = 0;
        if (pluginType == 12) {
            tempType = 2;
        } else {
            if (pluginType == 11) {
                tempType = 1;
            }
        }

        AdapterResultInfoItem item = null;
        if (pendingResults != null && !pendingResults.isEmpty() && (pendingResults.get(tempType) != null))
        {
            item = (AdapterResultInfoItem) pendingResults.get(tempType);
        }
        // a download no pending result asked for is not a config of this dispatcher
        if (item == null)
        {
            return;
        }
        AdapterConfigFiles.writeConfig(context, tempType, item, filePath);

        removeResult(tempType);
        ConditionItem newEntity = configLoader.getLatest(tempType);
        if ((newEntity != null) && (listener != null))
        {
            listener.onResult(tempType, newEntity);
        }
    }

    /**
     * Set listener to this dispatcher to accept notification about new configuration items
     * 
     * @param ls
     *            listener to config update
     */
    public final void setListener(final ResultListener ls)
    {
        this.listener = ls;
    }

    /**
     * Set the loader used to read the latest configuration item after a download
     * 
     * @param loader
     *            config reader
     */
    public final void setConfigLoader(final ConfigLoader loader)
    {
        this.configLoader = loader;
    }
}
