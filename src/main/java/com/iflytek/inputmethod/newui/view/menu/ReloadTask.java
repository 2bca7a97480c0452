package com.iflytek.inputmethod.newui.view.menu;

import com.iflytek.thread.WorkTask;

/**
 * Runs on a worker thread; the switch menus are rebuilt first so the item count refreshed
 * afterwards reflects the new menus.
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
        menu.buildSwitchMenus();
        menu.distributeItems();
    }
}
