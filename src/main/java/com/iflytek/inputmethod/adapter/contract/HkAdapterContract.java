package com.iflytek.inputmethod.adapter.contract;

import com.iflytek.inputmethod.adapter.entity.data.AdapterSwitch;

/**
 * HK adapter specific abstraction methods
 *
 */
public interface HkAdapterContract extends AvailabilityCheck
{
    /**
     * Return current virtual hk params encapsulated in an instance of {@link AdapterSwitch}
     * @return  the params entity
     */
    AdapterSwitch getInfo();

    /**
     * Default flag of the condition item this adapter was built from
     * @return the flag
     */
    boolean isAssertsMode();
}
