/*
 * Runs on the worker pool to fill an AdapterManager: it reads the service weight map, builds an
 * adapter for each listed type, drops types that produce none, then wakes threads waiting on the
 * manager's locks.
 */
package com.iflytek.inputmethod.adapter.keyhandler;

import com.iflytek.inputmethod.adapter.contract.Adapter;
import com.iflytek.inputmethod.adapter.entity.data.ConditionItem;
import com.iflytek.inputmethod.adapter.factory.AdapterFactory;
import com.iflytek.thread.WorkTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

final class LoadTask extends WorkTask {
    final AdapterManager owner;
    LoadTask(final AdapterManager manager)
    {
        super();
        owner = manager;
    }

    @Override
    protected final void execute()
    {
        owner.config = owner.loader.loadConfig();
        if ((owner.config != null) && !owner.config.isEmpty())
        {
            TreeMap retinalMap = owner.config.getValues();
            Iterator iterator = retinalMap.entrySet().iterator();
            ArrayList outdatedList = new ArrayList();
            while (iterator.hasNext())
            {
                Map.Entry entry = (Map.Entry) iterator.next();
                int type = (Integer) entry.getKey();
                float weight = (Float) entry.getValue();
                ArrayList list = owner.loader.loadAdapters(type, weight);

                if (owner.adapterMap == null)
                {
                    owner.adapterMap = new TreeMap();
                }
                // A type with no condition items, or whose adapter failed to load, is marked
                // outdated instead of stored.
                if (list.isEmpty()) {
                    outdatedList.add(type);
                } else {
                    Adapter temp = AdapterFactory.create(owner.context, type, list);
                    if (!temp.isReady()) {
                        outdatedList.add(type);
                    } else {
                        owner.adapterMap.put(type, temp);
                        // The stored weight becomes the chosen item's, so a service weight of 1.0
                        // replaced by a downloaded item's 2.0 means onResult later accepts only
                        // items heavier than 2.0.
                        owner.config.put(type, ((ConditionItem) list.get(0)).getWeight());

                        if (owner.resultMap == null) {
                            owner.resultMap = new TreeMap();
                        }
                        owner.resultMap.put(type, list);
                    }
                }
            }

            // Outdated types are removed after the loop ends, not while the weight map is being
            // iterated.
            if (!outdatedList.isEmpty()) {
                for (int outOfDate : (ArrayList<Integer>)outdatedList) {
                    owner.config.remove(outOfDate);
                }
            }
        }
        // This runs even when the config is null or empty; notify wakes at most one thread waiting
        // in getCurrentAdapter.
        synchronized (owner.configLock) {
            owner.configLock.notify();
            owner.loaded = true;
        }
        synchronized (owner.adapterLock) {
            owner.adapterLock.notify();
        }
    }
}
