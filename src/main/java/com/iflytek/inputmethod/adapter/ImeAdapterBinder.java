/*
 * Binder that the service hands to bound clients. It exposes the adapter contract by forwarding
 * each call to the service's AdapterManager: start loads in the background, stop releases, and
 * getAdapter returns whatever adapter is current.
 */
package com.iflytek.inputmethod.adapter;

import android.os.Binder;

import com.iflytek.inputmethod.adapter.contract.Adapter;
import com.iflytek.inputmethod.adapter.contract.AdapterController;

public final class ImeAdapterBinder extends Binder implements AdapterController
{
    final ImeAdapterService service;
    
    public ImeAdapterBinder(final ImeAdapterService service) {
        this.service = service;
    }
    
    @Override
    public final Adapter getAdapter() {
        // Reads the field each time instead of caching it, so a client always sees the manager's
        // current adapter.
        return this.service.adapterStorage.getCurrentAdapter();
    }
    
    @Override
    public final void start() {
        this.service.adapterStorage.loadInBackground();
    }
    
    @Override
    public final void stop() {
        this.service.adapterStorage.release();
    }
}
