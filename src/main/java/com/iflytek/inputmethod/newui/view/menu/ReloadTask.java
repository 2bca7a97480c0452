package com.iflytek.inputmethod.newui.view.menu;

import com.iflytek.thread.WorkTask;

/**
 * Runs on a worker thread after MenuManager.init: restores the saved notices, then loads the menu
 * skin, which wakes the callers waiting for the menu resources.
 */
final class ReloadTask extends WorkTask
{
    final MenuManager menu;

    ReloadTask(MenuManager menumanager)
    {
        menu = menumanager;
    }

    @Override
    protected final void execute()
    {
        menu.restoreMenuData();
        menu.loadMenuResources();
    }
}
