package com.iflytek.inputmethod.adapter.contract;

/**
 * Base interface for all kinds of adapters
 * responsible for working with config files, query objects to determine what value of a specified domain
 *
 */
public interface Adapter
{
    /**
     * Query the parameters of current adaptation
     * 
     * @param input
     *            the query object
     * @return the properties of this adapter, return null if not adapt.
     */
    Object process(final Object input);

    /**
     * Check if this adapter's configs loaded successfully from config file
     *
     * @return whether this adapter ready to generate properties
     */
    boolean isReady();
}
