package com.iflytek.inputmethod.setting.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.inputmethod.plugin.interfaces.CustomPlugin;
import com.iflytek.inputmethod.plugin.interfaces.IPlugin;
import com.iflytek.inputmethod.plugin.interfaces.PluginDisplay;
import com.iflytek.inputmethod.plugin.interfaces.PluginSetup;
import com.iflytek.inputmethod.plugin.service.PluginBinder;
import com.iflytek.inputmethod.plugin.service.PluginService;
import com.iflytek.util.DisplayUtils;

/**
 * Shows a plugin's own screen full size: the setup view of the plugin named by "ID" in the
 * "plugin_default_bundle" extra, in the mode "plugin_view_type" of that bundle. The plugin comes
 * from the plugin service; without it, or without a setup view, a tip shows and the screen
 * closes.
 */
public class PluginDefaultActivity extends Activity implements PluginDisplay {
    PluginBinder pluginService;
    Toast toast;
    private DefaultServiceConnection connection;
    private boolean bound;
    private FrameLayout container;
    private PluginSetup setupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);
        connection = new DefaultServiceConnection(this, (byte) 0);
        bound = bindService(new Intent(this, PluginService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (pluginService != null) {
            loadPlugin();
        }
    }

    /**
     * Puts the setup view of the plugin the intent names into the screen.
     */
    final void loadPlugin() {
        Bundle bundle = getIntent().getBundleExtra("plugin_default_bundle");
        String id = bundle == null ? null : bundle.getString("ID");
        int viewType = bundle == null ? 0 : bundle.getInt("plugin_view_type", 0);
        PluginInfo info = id == null || pluginService == null ? null
                : pluginService.getPluginCallback().findPluginInfo(id);
        IPlugin plugin = info == null || info.getPluginInterface() == null ? null
                : pluginService.getPluginCallback().getPlugin(info.getPluginInterface().getType());
        if (!(plugin instanceof CustomPlugin) || ((CustomPlugin) plugin).getSetupWindow() == null) {
            toast = DisplayUtils.showToastTip(this, toast, R.string.plugin_service_error);
            finish();
            return;
        }
        if (setupWindow != null) {
            setupWindow.exit();
        }
        setupWindow = ((CustomPlugin) plugin).getSetupWindow();
        Bundle args = new Bundle();
        if (getIntent().getExtras() != null) {
            args.putAll(getIntent().getExtras());
        }
        args.remove("plugin_default_bundle");
        args.putInt("plugin_view_type", viewType);
        View view = setupWindow.initView(this, this, args, viewType);
        if (view != null) {
            updateContentView(view);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (setupWindow != null) {
            setupWindow.setWindowStatus(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (setupWindow != null) {
            setupWindow.setWindowStatus(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (setupWindow != null) {
            setupWindow.exit();
            setupWindow = null;
        }
        if (bound) {
            unbindService(connection);
            bound = false;
        }
    }

    @Override
    public void showContentView(int pluginType, int viewType, Bundle args) {
        Bundle bundle = getIntent().getBundleExtra("plugin_default_bundle");
        if (bundle != null) {
            bundle.putInt("plugin_view_type", viewType);
        }
        if (args != null) {
            getIntent().putExtras(args);
        }
        loadPlugin();
    }

    @Override
    public void updateContentView(View view) {
        container.removeAllViews();
        container.addView(view);
    }

    @Override
    public void showDialog(Dialog dialog) {
        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void closeWindow() {
        finish();
    }

    @Override
    public Bitmap loadBitmapFromPath(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
