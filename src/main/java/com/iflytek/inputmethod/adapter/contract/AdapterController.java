package com.iflytek.inputmethod.adapter.contract;

/**
 * A controller is the access for client to retrieve a concrete adapter instance
 *
 */
public interface AdapterController
{
    /**
     * Start this controller to start working and make adapters serve right now
     */
    void start();
    
    /**
     * Stop this controller, to release resources and stop working
     */
    void stop();
    
    /**
     * Retrieve the adapter bound to this controller
     * @return  the adapter
     */
    Adapter getAdapter();
}
