package com.iflytek.inputmethod.adapter.contract;

/**
 * Availability check of an adapter
 *
 */
public interface AvailabilityCheck
{
    /**
     * Return a availability token
     * @return check result
     */
    boolean isAvailable();
}
