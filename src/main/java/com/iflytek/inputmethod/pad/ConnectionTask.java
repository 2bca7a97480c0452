/*
 * Work task that, when executed, builds a ConnectionManager on the IME's application context and
 * calls its Connect method.
 */
package com.iflytek.inputmethod.pad;

import com.iflytek.thread.WorkTask;
import com.iflytek.util.system.ConnectionManager;

final class ConnectionTask
    extends WorkTask
{

    ConnectionTask(FlyIMEBase basic)
    {
        super();
        ime = basic;
    }

    @Override
    public final void execute()
    {
        ConnectionManager connectionManager = new ConnectionManager(ime.getApplicationContext());
        connectionManager.Connect();
    }

    final FlyIMEBase ime;
}
