package com.iflytek.inputmethod.adapter.keyhandler;

import android.content.Context;

import com.iflytek.inputmethod.adapter.contract.Adapter;
import com.iflytek.inputmethod.adapter.contract.ResultListener;
import com.iflytek.inputmethod.adapter.contract.Sink;
import com.iflytek.inputmethod.adapter.entity.data.ConditionItem;
import com.iflytek.inputmethod.adapter.entity.data.FloatMap;
import com.iflytek.inputmethod.adapter.factory.AdapterFactory;
import com.iflytek.thread.WorkTask;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.DebugLog;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Adapter manager loading adapter configs and creating adapter instances from them,
 * also providing quick managing adapter instances by interface predefined
 * 
 */
public class AdapterManager implements ResultListener, Sink
{
    /** a TAG used to log some tips */
    final private static String TAG = AdapterManager.class.getSimpleName();

    /** weight map holding every adapter's weight */
    FloatMap config;

    /** adapter store, Key is pluginType, Value is adapter instance */
    TreeMap adapterMap;

    /** condition items store, Key is pluginType, Value is the list an adapter was created with */
    TreeMap resultMap;

    /** a lock notified when loading finished */
    byte[] configLock = new byte[0];

    /** a second lock notified when loading finished */
    byte[] adapterLock = new byte[0];

    /** app's context */
    Context context;

    /** a loader loads all configurations through it */
    ConfigLoader loader;

    /** set when background loading finished */
    boolean loaded;

    /** object encapsulating downloading file and update loader info */
    private ResultDispatcher dispatcher;

    /** pending results, cleared on release */
    private TreeMap pendingMap;

    /**
     * Constructor takes context
     * 
     * @param ctx
     *            context
     */
    public AdapterManager(final Context ctx) {
        this.context = ctx;
        this.loader = new ConfigLoader(ctx);
        loader.setSink(this);
        this.dispatcher = new ResultDispatcher(ctx);
        dispatcher.setConfigLoader(loader);
        dispatcher.setListener(this);
        loaded = false;
    }

    /**
     * When downloaded a new configuration item, this is the method called to cache this info into a memory
     * instance
     * 
     * @param pluginType
     *            adapter type(plugin type)
     * @param item
     *            configuration downloaded
     */
    private void storeResult(final int pluginType, final ConditionItem item)
    {
        if (resultMap == null)
        {
            resultMap = new TreeMap();
        }
        ArrayList list = new ArrayList();
        list.add(item);
        resultMap.put(pluginType, list);

        Adapter adapter = AdapterFactory.create(context, pluginType, list);
        if (!adapter.isReady())
        {
            config.remove(pluginType);
        }
        else
        {
            if (adapterMap == null)
            {
                adapterMap = new TreeMap();
            }
            adapterMap.put(pluginType, adapter);
            config.put(pluginType, ((ConditionItem) list.get(0)).getWeight());
        }
    }

    /**
     * Return whether the key mapping adapter instance is cached
     * 
     * @return true when has cached */
    private boolean hasCachedFirst()
    {
        return ((adapterMap != null) && !adapterMap.isEmpty()
                && (adapterMap.get(1) != null));
    }

    public final void loadInBackground()
    {
        WorkTask task = new LoadTask(this);
        WorkThreadManager.executeTaskInPool(task);
    }

    @Override
    public  final void onResult(int type, ConditionItem newEntity) {
        boolean matched = false;
        if (!config.containsKey(type)) {
            matched = true;
        } else {
            float weight = config.getValue(type);
            if (weight < newEntity.getWeight()) {
                matched = true;
            }
        }

        if (matched) {
            storeResult(type, newEntity);
        }
    }

    /**
     * Process release of this manager, when its life is over
     * to release any resources of this manager held in memory
     */
    public final void release()
    {
        if (config != null)
        {
            config.clear();
            config = null;
        }
        if (adapterMap != null)
        {
            adapterMap.clear();
            adapterMap = null;
        }
        if (resultMap != null)
        {
            resultMap.clear();
            resultMap = null;
        }
        if (pendingMap != null)
        {
            pendingMap.clear();
            pendingMap = null;
        }
        dispatcher.release();
    }

    /**
     * Retrieve current in-memory adapter instance
     * 
     * @return return the instance if available, null if not ready
     */
    public final synchronized Adapter getCurrentAdapter()
    {
        Adapter result = null;
        int waitReason = 0; // 0 no key mapping config, 1 wait for loading,
                            // 2 adapter already loaded
        if ((config != null) && config.containsKey(1))
        {
            if (!hasCachedFirst())
            {
                waitReason = 1;
            }
            else
            {
                waitReason = 2;
            }
        }

        if (waitReason != 0)
        {
            if (waitReason == 1)
            {
                synchronized (this.configLock)
                {
                    try
                    {
                        this.configLock.wait();
                    }
                    catch (InterruptedException e)
                    {
                        if (DebugLog.isDebugLogging())
                        {
                            DebugLog.e(TAG, "InterruptedException");
                        }
                        return result;
                    }
                }
            }

            if (hasCachedFirst())
            {
                result = (Adapter) adapterMap.get(1);
            }
        }
        return result;
    }
}
