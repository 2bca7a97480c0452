/*
 * Installs, enables, disables and removes plugins for the input method, and keeps three stores in
 * step: the in-memory PluginRegistry (plugin infos and live IPlugin instances), the persistent
 * PluginCache table fetched as cache table 5, and the plugin files in the zip, unzip and install
 * directories. Public request methods only queue a PluginMessageTask for an operation code on a
 * background worker. The static methods take the manager as their first argument and do the actual
 * work. Results reach listeners as PluginHandler messages that carry a PluginMessage.
 * loadInstalledPlugins must finish, setting initialized and calling notifyAll on lock, before any
 * of the waiting lookups return.
 */
package com.iflytek.inputmethod.plugin.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseArray;

import com.iflytek.cache.entity.PluginData;
import com.iflytek.cache.manager.CacheManager;
import com.iflytek.cache.table.PluginCache;
import com.iflytek.inputmethod.install.InstallManager;
import com.iflytek.inputmethod.install.InstallResult;
import com.iflytek.inputmethod.newui.view.skin.IniConfigReader;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.plugin.entity.constants.PluginType;
import com.iflytek.inputmethod.plugin.entity.data.AssertPluginConfig;
import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.inputmethod.plugin.entity.data.PluginInterface;
import com.iflytek.inputmethod.plugin.entity.data.PluginResource;
import com.iflytek.inputmethod.plugin.entity.data.PluginSummary;
import com.iflytek.inputmethod.plugin.entity.parser.AssertPluginConfigParser;
import com.iflytek.inputmethod.plugin.interfaces.CustomPlugin;
import com.iflytek.inputmethod.plugin.interfaces.IPlugin;
import com.iflytek.inputmethod.plugin.interfaces.PluginDataStore;
import com.iflytek.inputmethod.plugin.interfaces.PluginListenerRegistry;
import com.iflytek.inputmethod.plugin.listener.PluginMapListener;
import com.iflytek.inputmethod.plugin.listener.PluginOperationListener;
import com.iflytek.inputmethod.plugin.listener.PluginStateListener;
import com.iflytek.inputmethod.plugin.util.PluginUtils;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.ImeSettings;
import com.iflytek.inputmethod.signature.SignatureVerifier;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.AsyncImageLoader;
import com.iflytek.util.FileUtils;
import com.iflytek.util.TelephoneMessageUtils;
import com.iflytek.util.system.SDCardHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

final class PluginManager
    implements PluginListenerRegistry, PluginDataStore, com.iflytek.inputmethod.plugin.interfaces.PluginManager,
        com.iflytek.inputmethod.plugin.interfaces.PluginInstaller
{

    /**
     * Application-level context used for receiver registration, the cache tables, the private dex
     * directory and package lookups throughout the class.
     */
    Context context;
    /**
     * Recomputed on each loadInstalledPlugins run from SDCardHelper.checkSDCardStatus(); while it
     * is true and retries remain, the load is postponed instead of run.
     */
    boolean sdCardUnavailable;
    /**
     * Keyed by plugin interface type; each value is an ArrayList of PluginStateListener built by
     * addPluginListener and read by notifyPluginListeners, so one type can have several listeners.
     */
    SparseArray listeners;
    /**
     * Every result and state change is posted through this handler: operation codes with a
     * PluginMessage for callbacks, what 6 for a delayed reload, 7 with arg1 1 or 2 carrying an
     * IPlugin, and 8 for the plugin map.
     */
    PluginHandler handler;
    PluginPathResolver resourceAnalyzer;
    PluginRegistry pluginRegistry;
    PluginInstaller pluginInstaller;
    SignatureVerifier fileChecker;
    /**
     * Written inside the lock block at the end of loadInstalledPlugins and read by the waiting
     * lookups. It stays false after a run that returns early to retry, so waiters keep blocking
     * until a later run completes.
     */
    volatile boolean initialized;
    /**
     * Created lazily by obtainTask and holds at most one task per operation code, so repeated
     * requests for the same code reuse or replace a single slot.
     */
    private SparseArray pendingTasks;
    protected BroadcastReceiver pluginRegisterReceiver;
    /**
     * Counts postponed loads while external storage is unavailable. loadInstalledPlugins stops
     * postponing once it reaches 5, and resetRetryCount sets it back to 0.
     */
    int retryCount;
    private boolean receiverRegistered;
    private BroadcastReceiver mediaReceiver;
    /**
     * Zero-length array used only as a monitor. Both the initial load and the blocking lookups
     * synchronize on it, and the load's notifyAll wakes them.
     */
    byte lock[] = new byte[0];

    public PluginManager(Context context1)
    {
        // The receivers are built before any registration, so release() can unregister the same
        // instances later.
        pluginRegisterReceiver = new PluginActionReceiver(this);
        mediaReceiver = new MediaMountReceiver(this);
        context = context1;
        listeners = new SparseArray();
        handler = new PluginHandler(this);
        resourceAnalyzer = new PluginPathResolver(context1);
        pluginRegistry = new PluginRegistry();
        pluginInstaller = new PluginInstaller(this, context1);
        fileChecker = new SignatureVerifier(context1);
        initialized = false;
        // The field is still false at this point in a new object, so this registration runs on
        // every construction; release() reads the flag before unregistering this receiver.
        if (!receiverRegistered)
        {
            IntentFilter intentfilter = new IntentFilter();
            intentfilter.addAction("apk_plugin_register");
            context.registerReceiver(pluginRegisterReceiver, intentfilter);
            receiverRegistered = true;
        }
        // Media broadcasts carry a file: URI as their data, and a filter without a data scheme
        // would not match them, which is why the file scheme is added.
        IntentFilter intentfilter1 = new IntentFilter("android.intent.action.MEDIA_MOUNTED");
        intentfilter1.addDataScheme("file");
        context1.registerReceiver(mediaReceiver, intentfilter1);
        // Starts the first plugin load in the background. Code 6 is the same code
        // loadInstalledPlugins posts to the handler when it postpones itself, and reloadPlugins
        // queues it too.
        WorkThreadManager.executeTaskInBackground(obtainTask(6, true));
    }

    /**
     * Static bridge to the private installPlugin. The first flag requests enabling after a
     * successful install; the second is passed on to installFromPath, where it marks the plugin as
     * a bundled asset plugin.
     */
    static InstallResult performInstall(PluginManager pluginmanager, String s, PluginOperationListener pluginoperationlistener, boolean flag, boolean flag1)
    {
        return pluginmanager.installPlugin(s, pluginoperationlistener, flag, flag1);
    }

    private InstallResult installPlugin(String s, PluginOperationListener pluginoperationlistener, boolean flag, boolean flag1)
    {
        // Result codes 0 and -2 both count as success everywhere in this class. Only in those
        // cases is the payload read as the installed PluginInfo, and enabling runs through
        // processPlugin under operation code 4.
        InstallResult installresult = installFromPath(s, pluginoperationlistener, flag1);
        if (installresult.resultCode == 0 || installresult.resultCode == -2)
        {
            PluginInfo plugininfo = (PluginInfo)installresult.payload;
            if (flag)
            {
                processPlugin(4, plugininfo, pluginoperationlistener);
            }
        }
        return installresult;
    }

    /**
     * Returns the task slot for an operation code. A finished task is revived and reused. An
     * unfinished one is always replaced by a new task; flag only decides whether the old one is
     * cancelled first. For example, obtainTask(8, true) while an earlier map request still runs
     * cancels it, whereas obtainTask(4, false) leaves the old enable task running beside the new
     * one.
     */
    private PluginMessageTask obtainTask(int i, boolean flag)
    {
        if (pendingTasks == null)
        {
            pendingTasks = new SparseArray();
        }
        PluginMessageTask pluginmessagetask = (PluginMessageTask)pendingTasks.get(i);
        if (pluginmessagetask != null)
        {
            if (!pluginmessagetask.isDone())
            {
                if (flag)
                {
                    pluginmessagetask.cancel();
                }
                pluginmessagetask = new PluginMessageTask(i, this);
                pendingTasks.put(i, pluginmessagetask);
            } else
            {
                pluginmessagetask.relive();
            }
        } else
        {
            pluginmessagetask = new PluginMessageTask(i, this);
            pendingTasks.put(i, pluginmessagetask);
        }
        return pluginmessagetask;
    }

    /**
     * Enables or reinstalls one plugin, and every callback it sends uses operation code i. The
     * checks run in this order: missing info reports 16, missing path reports 20, and a signature
     * mismatch reports 9. The signature is verified only when the enabled state is 0. Type-2
     * plugins are handed to the system installer; already enabled ones report success at once.
     * Every other plugin goes through enablePluginInternal, which replaces or refreshes a loaded
     * instance of the same interface type.
     */
    private void processPlugin(int i, PluginInfo plugininfo, PluginOperationListener pluginoperationlistener)
    {
        while (plugininfo == null) 
        {
            sendCallback(i, pluginoperationlistener, 16, null, null);
            return;
        }
        PluginSummary pluginsummary = plugininfo.getPluginSummary();
        String s = pluginsummary.getPath();
        if (s == null)
        {
            sendCallback(i, pluginoperationlistener, 20, null, s);
            return;
        }
        int j = pluginsummary.getEnabledState();
        if (j == 0 && !fileChecker.isSignatureMatch(s))
        {
            sendCallback(i, pluginoperationlistener, 9, null, s);
            return;
        }
        // Type-2 path. A non-apk archive is unzipped, its top-level non-src files are copied into
        // <installDir>/<id>/, and the apk is taken from <unzipDir>src/<id>.apk. An .apk path is
        // used as is. Either way the apk is copied to <external storage>/<id>.apk before
        // InstallManager.installApk is called; addPlugin later deletes that same copy.
        if (pluginsummary.getType() == 2)
        {
            String s6 = pluginsummary.getId();
            String s9 = FileUtils.getExtendName(s);
            String s12;
            if (s9 == null || !s9.equalsIgnoreCase("apk"))
            {
                String s13 = PluginUtils.getUnzipDir(s6);
                PluginUtils.prepareDir(s13);
                FileUtils.unZip(s, s13, true);
                String s14 = PluginUtils.getPluginInstallDir(context);
                copyPluginFiles(plugininfo, s13, (new StringBuilder(String.valueOf(s14))).append(s6).append(File.separator).toString(), false);
                s12 = (new StringBuilder(String.valueOf(PluginUtils.getUnzipDir(s6)))).append("src").append(File.separator).append(s6).append(".apk").toString();
            } else
            {
                s12 = s;
            }
            PluginResource pluginresource2 = plugininfo.getPluginResource();
            if (pluginresource2 != null && !pluginresource2.isResAnalysisEnd())
            {
                resourceAnalyzer.resolvePaths(plugininfo, true);
            }
            // The info callback goes out before the copy and the system install, so the listener
            // hears about the plugin even if those later file steps fail silently.
            sendCallbackWithInfo(i, pluginoperationlistener, s, s6, plugininfo);
            String s15 = (new StringBuilder(String.valueOf(SDCardHelper.getExternalStorageDirectory()))).append(File.separator).append(s6).append(".apk").toString();
            FileUtils.copyFile(s12, s15, true);
            InstallManager.installApk(context, s15);
            return;
        }
        if (pluginsummary.isEnabled())
        {
            String s5 = pluginsummary.getPath();
            String s6 = pluginsummary.getId();
            sendCallbackWithState(i, pluginoperationlistener, s5, s6, 0, 0);
            return;
        }
        // An existing instance is looked up by interface type, first among the plugin's own
        // instances and then among the shared ones, the same order getPlugin(int) uses.
        int i1 = plugininfo.getPluginInterface().getType();
        IPlugin iplugin = pluginRegistry.getPlugin(i1);
        if (iplugin == null)
        {
            iplugin = pluginRegistry.getSharedPlugin(i1);
        }
        // This branch runs when the plugin does not load shared libraries and another instance
        // already serves the same interface type. A different id means the new plugin replaces the
        // old one; the same id means this plugin is rebuilt from its archive.
        if (!pluginsummary.isLoadSo() && iplugin != null)
        {
            String s2 = iplugin.getId();
            String s3 = plugininfo.getPluginSummary().getId();
            CacheManager cachemanager = CacheManager.getInstance(context);
            PluginCache plugincache = (PluginCache)cachemanager.getCacheTable(5);
            PluginData plugindata = plugincache.getPluginWithId(s2);
            if (!s3.equals(s2))
            {
                // The old plugin's files are deleted only after the new one initialised. The apk
                // flag comes from this plugin's path as it stands after enabling, not from the old
                // plugin's. The enable state 0 is set on the cache record fetched for the old id.
                boolean flag = enablePluginInternal(i, plugininfo, pluginoperationlistener, pluginsummary, true);
                if (flag)
                {
                    String s4 = FileUtils.getExtendName(pluginsummary.getPath());
                    boolean flag1;
                    if (s4 == null)
                    {
                        flag1 = false;
                    } else
                    {
                        flag1 = s4.equalsIgnoreCase("apk");
                    }
                    pluginInstaller.deleteFiles(s2, flag1);
                    plugindata.setEnableState(0);
                    return;
                }
            } else
            {
                // Before the same plugin is re-extracted, its optimised dex file in the
                // app-private dex directory (Context.getDir("dex", MODE_PRIVATE)) and its
                // extracted src folder are deleted. For the hard-coded id, the extra
                // obs_plugin_dex.dex file is deleted as well.
                String s10 = context.getDir("dex", 0).getAbsolutePath();
                FileUtils.deleteFile((new StringBuilder(String.valueOf(s10))).append(File.separator).append(s2).append(".dex").toString());
                if (s3.equals("e381d800-00cd-11e3-b778-0800200c9a66"))
                {
                    FileUtils.deleteFile((new StringBuilder(String.valueOf(s10))).append(File.separator).append("obs_plugin_dex.dex").toString());
                }
                String s11 = (new StringBuilder(String.valueOf(PluginUtils.getPluginInstallDir(context)))).append(s2).append(File.separator).toString();
                FileUtils.deleteFile((new StringBuilder(String.valueOf(s11))).append(File.separator).append("src").toString());
                enablePluginInternal(i, plugininfo, pluginoperationlistener, pluginsummary, true);
                return;
            }
        } else
        {
            // State 1 passes false, so enablePluginInternal uses the summary's current path as the
            // source and does not unzip or copy. Any other state re-extracts <zipDir><id>.zip
            // first.
            if (j == 1)
            {
                enablePluginInternal(i, plugininfo, pluginoperationlistener, pluginsummary, false);
                return;
            }
            enablePluginInternal(i, plugininfo, pluginoperationlistener, pluginsummary, true);
            return;
        }
    }

    /**
     * Failure callback: arg1 is 1 and arg2 carries the error code. Across all callers, pluginKey
     * receives the plugin id (often null) and pluginId receives the file path. Nothing is posted
     * when there is no listener.
     */
    private void sendCallback(int i, PluginOperationListener pluginoperationlistener, int j, String s, String s1)
    {
        if (pluginoperationlistener != null)
        {
            PluginMessage pluginmessage = new PluginMessage(this);
            pluginmessage.listener = pluginoperationlistener;
            pluginmessage.pluginKey = s;
            pluginmessage.pluginId = s1;
            handler.obtainMessage(i, 1, j, pluginmessage).sendToTarget();
        }
    }

    /**
     * Success or state callback: arg1 is k and arg2 is j. Most callers pass 0 and 0; removal of an
     * installed apk passes k = 2. The parameters are swapped so that pluginKey again holds the id
     * (s1) and pluginId the path (s).
     */
    final void sendCallbackWithState(int i, PluginOperationListener pluginoperationlistener, String s, String s1, int j, int k)
    {
        if (pluginoperationlistener != null)
        {
            PluginMessage pluginmessage = new PluginMessage(this);
            pluginmessage.listener = pluginoperationlistener;
            pluginmessage.pluginKey = s1;
            pluginmessage.pluginId = s;
            handler.obtainMessage(i, k, j, pluginmessage).sendToTarget();
        }
    }

    /**
     * Information callback with arg1 fixed at 2 and arg2 at 0. The PluginInfo travels in the
     * message so the receiver can read the full plugin description.
     */
    private void sendCallbackWithInfo(int i, PluginOperationListener pluginoperationlistener, String s, String s1, PluginInfo plugininfo)
    {
        if (pluginoperationlistener != null)
        {
            PluginMessage pluginmessage = new PluginMessage(this);
            pluginmessage.listener = pluginoperationlistener;
            pluginmessage.pluginKey = s1;
            pluginmessage.pluginId = s;
            pluginmessage.pluginInfo = plugininfo;
            handler.obtainMessage(i, 2, 0, pluginmessage).sendToTarget();
        }
    }

    private void installAssertPlugin(AssertPluginConfig assertpluginconfig, boolean flag)
    {
        String s = (new StringBuilder("/plugin/")).append(assertpluginconfig.getPluginFileName()).toString();
        FileUtils.copyFileFromAssets(context, s, (new StringBuilder(String.valueOf(PluginUtils.getPluginZipDir()))).append(assertpluginconfig.getPluginFileName()).toString(), true);
        installPlugin((new StringBuilder(String.valueOf(PluginUtils.getPluginZipDir()))).append(assertpluginconfig.getPluginFileName()).toString(), null, flag, true);
    }

    /**
     * Moves the top-level entries of an extracted tree from s into s1, keeping each entry's path
     * relative to s. For example, s = "/u/abc/" and entry "/u/abc/lib.so" gives s1 + "lib.so". The
     * src and res tests are substring checks on the whole path. Entries containing src are skipped
     * unless flag is set, and res entries are handed to copyResourceFiles.
     */
    private void copyPluginFiles(PluginInfo plugininfo, String s, String s1, boolean flag)
    {
        File afile[] = (new File(s)).listFiles();
        if (afile != null && afile.length > 0)
        {
            int i = afile.length;
            for (int j = 0; j < i; j++)
            {
                File file1 = afile[j];
                String s2 = file1.getPath();
                String s3 = s2.substring(s.length());
                String as[] = new String[1];
                as[0] = "src";
                if (flag || !s2.contains(as[0]))
                {
                    String as1[] = new String[1];
                    as1[0] = "res";
                    if (!s2.contains(as1[0]))
                    {
                        // A plain entry is copied and then its source is deleted, so the
                        // extraction tree shrinks as files are moved.
                        FileUtils.copyFile(s2, (new StringBuilder(String.valueOf(s1))).append(s3).toString(), true);
                        FileUtils.deleteFile(s2);
                    } else
                    {
                        copyResourceFiles(plugininfo, s1, s, (new File(s2)).listFiles());
                    }
                }
            }

        }
    }

    /**
     * Walks a resource tree recursively. Offsets are always computed against the extraction root
     * s1, so nested files keep their folders under s. A file is moved only if the plugin's
     * PluginResource accepts its name through isFilesSave; rejected files stay where they are.
     */
    private void copyResourceFiles(PluginInfo plugininfo, String s, String s1, File afile[])
    {
        if (afile != null && afile.length > 0)
        {
            int i = afile.length;
            for (int j = 0; j < i; j++)
            {
                File file = afile[j];
                String s2 = file.getName();
                String s3 = file.getPath();
                if (!file.isDirectory())
                {
                    String s4 = s3.substring(s1.length());
                    boolean flag = plugininfo.getPluginResource().isFilesSave(s2);
                    if (!flag)
                    {
                        continue;
                    }
                    if (file.isFile())
                    {
                        if (flag)
                        {
                            FileUtils.copyFile(s3, (new StringBuilder(String.valueOf(s))).append(s4).toString(), true);
                            FileUtils.deleteFile(s3);
                        }
                        continue;
                    }
                }
                // Directories recurse here. A non-directory that is not a regular file also
                // reaches this call, but listFiles returns null for it, so the recursion ends at
                // once.
                copyResourceFiles(plugininfo, s, s1, file.listFiles());
            }
        }
    }

    /**
     * Builds the map sent when the zip directory is empty. A registered plugin in state 0 whose
     * <zipDir><id>.zip is gone is purged from the cache, the registry and the map. Plugins hidden
     * from the manager are removed from the map, and available ones are added. An empty registry
     * sends a null map.
     */
    private void notifyPluginList(PluginMapListener pluginmaplistener, TreeMap treemap)
    {
        Collection collection = pluginRegistry.getAllPluginInfos();
        if (collection != null && !collection.isEmpty())
        {
            ArrayList arraylist = new ArrayList();
            Iterator iterator = collection.iterator();
            do
            {
                if (!iterator.hasNext())
                {
                    break;
                }
                PluginInfo plugininfo = (PluginInfo)iterator.next();
                PluginSummary pluginsummary = plugininfo.getPluginSummary();
                String s = pluginsummary.getId();
                if (pluginsummary.getEnabledState() == 0)
                {
                    String s3 = pluginsummary.getId();
                    if (!SkinUtils.fileExists((new StringBuilder(String.valueOf(PluginUtils.getPluginZipDir()))).append(s3).append(".zip").toString()))
                    {
                        arraylist.add(s);
                        continue;
                    }
                }
                if (!pluginsummary.isShowMgr())
                {
                    treemap.remove(s);
                } else
                if (pluginRegistry.isPluginAvailable(s))
                {
                    treemap.put(s, plugininfo);
                }
            } while (true);
            // The purge runs after the iteration and not inside it, so the registry collection is
            // not modified while it is being traversed.
            if (!arraylist.isEmpty())
            {
                Iterator iterator1 = arraylist.iterator();
                while (iterator1.hasNext()) 
                {
                    String s2 = (String)iterator1.next();
                    CacheManager cachemanager1 = CacheManager.getInstance(context);
                    PluginCache plugincache1 = (PluginCache)cachemanager1.getCacheTable(5);
                    if (plugincache1 != null)
                    {
                        plugincache1.deletePlugin(s2);
                    }
                    pluginRegistry.removePluginInfo(s2);
                    treemap.remove(s2);
                }
            }
            sendPluginListMessage(treemap, pluginmaplistener);
            return;
        } else
        {
            sendPluginListMessage(null, pluginmaplistener);
            return;
        }
    }

    /**
     * Postpones itself while external storage is unavailable, posting what 6 every 5 s for up to 5
     * retries. With retryCount at 0 through 4 it posts again; at 5 it proceeds even without
     * storage. Each early return leaves initialized false.
     */
    static void loadInstalledPlugins(PluginManager pluginmanager)
    {
        PluginCache plugincache = (PluginCache)CacheManager.getInstance(pluginmanager.context).getCacheTable(5);
        pluginmanager.sdCardUnavailable = !SDCardHelper.checkSDCardStatus();
        // Retry a few times later while the SD card is not ready yet
        if (pluginmanager.sdCardUnavailable && pluginmanager.retryCount < 5)
        {
            pluginmanager.retryCount++;
            pluginmanager.handler.sendEmptyMessageDelayed(6, 5000L);
            return;
        }
        synchronized (pluginmanager.lock)
        {
            if (plugincache != null)
            {
                // Rebuilds the registry from cached records. A record is skipped when it is null
                // or its minimum app version exceeds the running version code; for example, a
                // minimum of 120 with version code 110 skips the record.
                Collection collection = plugincache.getAllInstallPlugin();
                if (collection != null && !collection.isEmpty())
                {
                    int versionCode = ImeEnvironment.getInstance().getVersionCode();
                    for (Iterator iterator = collection.iterator(); iterator.hasNext();)
                    {
                        PluginData plugindata = (PluginData)iterator.next();
                        if (plugindata == null || versionCode < plugindata.getMinAppVersion())
                        {
                            continue;
                        }
                        int pluginType = plugindata.getPluginType();
                        String pluginId = plugindata.getPluginId();
                        PluginInfo plugininfo;
                        // Enabled plugins are read from their extracted directory and disabled
                        // ones from their archive path. An apk plugin installed on the device with
                        // no readable files falls back to the info from its installed package.
                        if (plugindata.isEnable())
                        {
                            plugininfo = pluginmanager.resourceAnalyzer.loadPluginInfoFromDir(plugindata.getPath());
                        } else
                        {
                            plugininfo = pluginmanager.resourceAnalyzer.loadPluginInfo(plugindata.getPath());
                        }
                        if (PluginType.isApkPlugin(pluginType) && PluginUtils.isApkInstalled(pluginmanager.context, pluginId) && plugininfo == null)
                        {
                            plugininfo = PluginUtils.loadApkPluginInfo(pluginmanager.context, pluginId);
                        }
                        // Entries without a summary or with an invalid version are skipped without
                        // touching the cache, so they are read again at the next load.
                        if (plugininfo == null || plugininfo.getPluginSummary() == null || !plugininfo.isVersionValid())
                        {
                            continue;
                        }
                        pluginmanager.pluginRegistry.addPluginInfo(plugininfo);
                        PluginSummary pluginsummary = plugininfo.getPluginSummary();
                        // The cached record overrides the file data for the path, the enable state
                        // and the asset flag. toPluginData writes supportLauncher as 17 for asset
                        // plugins and 1 otherwise, and 17 >> 4 == 1 while 1 >> 4 == 0, which
                        // restores the flag.
                        pluginsummary.setPath(plugindata.getPath());
                        pluginsummary.setEnabledState(plugindata.getEnableState());
                        pluginsummary.setPluginState(1);
                        pluginsummary.setIsAssertPlugin(plugindata.getSupportLauncher() >> 4 == 1);
                        PluginResource pluginresource = plugininfo.getPluginResource();
                        if (pluginresource != null)
                        {
                            pluginmanager.resourceAnalyzer.resolvePaths(plugininfo, false);
                        }
                        // Disabled plugins stop here after a light resource pass (resolvePaths
                        // with false); only enabled ones get the full pass and a live instance.
                        if (!plugindata.isEnable())
                        {
                            continue;
                        }
                        // Enabled apk plugins get the full resource pass but no IPlugin instance;
                        // they are only registered as infos.
                        if (PluginType.isApkPlugin(pluginType))
                        {
                            if (pluginresource != null && !pluginresource.isResAnalysisEnd())
                            {
                                pluginmanager.resourceAnalyzer.resolvePaths(plugininfo, true);
                            }
                            continue;
                        }
                        // A plugin that loads shared libraries reuses a shared instance of its
                        // interface type if one exists. If init fails, the plugin is dropped from
                        // both the registry and the cache. Without a shared instance it falls
                        // through to normal creation below.
                        if (pluginsummary.isLoadSo())
                        {
                            IPlugin iplugin = pluginmanager.pluginRegistry.getSharedPlugin(pluginType);
                            if (iplugin != null)
                            {
                                if (!pluginresource.isResAnalysisEnd())
                                {
                                    pluginmanager.resourceAnalyzer.resolvePaths(plugininfo, true);
                                }
                                if (iplugin.init(pluginmanager.context, pluginresource))
                                {
                                    pluginmanager.handler.obtainMessage(7, 1, 0, iplugin).sendToTarget();
                                    continue;
                                }
                                pluginmanager.pluginRegistry.removePluginInfo(pluginId);
                                PluginCache plugincache1 = (PluginCache)CacheManager.getInstance(pluginmanager.context).getCacheTable(5);
                                if (plugincache1 != null)
                                {
                                    plugincache1.deletePlugin(pluginId);
                                }
                                continue;
                            }
                        }
                        // Normal creation from the stored path. On successful init the instance
                        // goes into the shared or the own registry according to isLoadSo, and what
                        // 7 with arg1 1 is posted. If creation or init fails, the plugin is purged
                        // from the registry and the cache.
                        IPlugin iplugin1 = PluginUtils.createPlugin(pluginmanager.context, plugininfo, pluginsummary.getPath());
                        if (iplugin1 != null)
                        {
                            if (!pluginresource.isResAnalysisEnd())
                            {
                                pluginmanager.resourceAnalyzer.resolvePaths(plugininfo, true);
                            }
                            if (iplugin1.init(pluginmanager.context, pluginresource))
                            {
                                if (pluginsummary.isLoadSo())
                                {
                                    pluginmanager.pluginRegistry.addSharedPlugin(iplugin1);
                                } else
                                {
                                    pluginmanager.pluginRegistry.addPlugin(iplugin1);
                                }
                                pluginmanager.handler.obtainMessage(7, 1, 0, iplugin1).sendToTarget();
                                continue;
                            }
                            pluginmanager.pluginRegistry.removePluginInfo(pluginId);
                            PluginCache plugincache2 = (PluginCache)CacheManager.getInstance(pluginmanager.context).getCacheTable(5);
                            if (plugincache2 != null)
                            {
                                plugincache2.deletePlugin(pluginId);
                            }
                            continue;
                        }
                        pluginmanager.pluginRegistry.removePluginInfo(pluginId);
                        PluginCache plugincache3 = (PluginCache)CacheManager.getInstance(pluginmanager.context).getCacheTable(5);
                        if (plugincache3 != null)
                        {
                            plugincache3.deletePlugin(pluginId);
                        }
                    }
                }
            }
            // Plugins bundled in the assets, described by the local config
            Context context1 = pluginmanager.context;
            // Each section of the asset file plugin/local_config.ini is parsed into an
            // AssertPluginConfig; sections that parse to null are dropped. A missing or empty file
            // leaves the list null and skips the asset pass.
            TreeMap treemap = (new IniConfigReader(context1, "plugin/local_config.ini", true)).read();
            ArrayList arraylist;
            if (treemap != null && !treemap.isEmpty())
            {
                arraylist = null;
                AssertPluginConfigParser assertpluginconfigparser = new AssertPluginConfigParser();
                for (Iterator iterator1 = treemap.entrySet().iterator(); iterator1.hasNext();)
                {
                    Map.Entry entry = (Map.Entry)iterator1.next();
                    TreeMap treemap1 = (TreeMap)entry.getValue();
                    if (arraylist == null)
                    {
                        arraylist = new ArrayList();
                    }
                    AssertPluginConfig assertpluginconfig = (AssertPluginConfig)assertpluginconfigparser.parse(treemap1);
                    if (assertpluginconfig != null)
                    {
                        arraylist.add(assertpluginconfig);
                    }
                }
            } else
            {
                arraylist = null;
            }
            if (arraylist != null && !arraylist.isEmpty())
            {
                for (Iterator iterator2 = arraylist.iterator(); iterator2.hasNext();)
                {
                    AssertPluginConfig assertpluginconfig1 = (AssertPluginConfig)iterator2.next();
                    String s = assertpluginconfig1.getPluginId();
                    // The uninstall marker key is the id with the version appended, e.g. id "abc"
                    // and version 3 give "abc3". removePluginInternal writes the same key with the
                    // version cast to int, so an asset plugin the user removed is not reinstalled
                    // at this version.
                    if (s == null || ImeSettings.isAssertPluginUninstalled((new StringBuilder(String.valueOf(s))).append(assertpluginconfig1.getPluginVersion()).toString()))
                    {
                        continue;
                    }
                    int apiLevel = assertpluginconfig1.getApiLevel();
                    int sdkVersion = TelephoneMessageUtils.getTelephoneSDKVersionInt();
                    // An API level of 0 means no requirement; otherwise the device SDK level must
                    // reach it, e.g. level 21 is skipped on SDK 19.
                    if (apiLevel != 0 && apiLevel > sdkVersion)
                    {
                        continue;
                    }
                    if (!pluginmanager.pluginRegistry.isPluginAvailable(s))
                    {
                        // Inner-package configs are installed from the bundled asset, enabled if
                        // the config asks for it. Other configs only register a placeholder info
                        // with enabled state 4, the asset flag set and no path. getEnabledPlugins
                        // includes such state-4 entries.
                        if (assertpluginconfig1.isInnerPkg())
                        {
                            pluginmanager.installAssertPlugin(assertpluginconfig1, assertpluginconfig1.isNeedEnable());
                        } else
                        {
                            PluginInfo plugininfo1 = new PluginInfo();
                            PluginSummary pluginsummary1 = new PluginSummary();
                            pluginsummary1.setIsAssertPlugin(true);
                            pluginsummary1.setId(assertpluginconfig1.getPluginId());
                            pluginsummary1.setName(assertpluginconfig1.getPluginName());
                            pluginsummary1.setIconPath(assertpluginconfig1.getIconPath());
                            pluginsummary1.setMenuToolIconPath(assertpluginconfig1.getMenuIconPath());
                            pluginsummary1.setMenuToolName(assertpluginconfig1.getMenuName());
                            pluginsummary1.setEnabledState(4);
                            pluginsummary1.setPluginState(1);
                            plugininfo1.setPluginSummary(pluginsummary1);
                            AsyncImageLoader.deletePicBykey(s);
                            pluginmanager.pluginRegistry.addPluginInfo(plugininfo1);
                        }
                        // Newly bundled plugins set the notice state to 2: the hard-coded id when
                        // the default plugin has not been noticed, and any other id when that
                        // plugin has not been noticed.
                        if (s.equals("e381d800-00cd-11e3-b778-0800200c9a66") && !ImeSettings.isDefaultPluginNoticed())
                        {
                            ImeSettings.setPluginNoticeState(2);
                            continue;
                        }
                        if (!ImeSettings.isPluginNoticed(s))
                        {
                            ImeSettings.setPluginNoticeState(2);
                        }
                        continue;
                    }
                    // A registered inner-package plugin is reinstalled only when the config
                    // version is strictly higher than the registered one, and its current enabled
                    // state is kept.
                    if (assertpluginconfig1.isInnerPkg())
                    {
                        int pluginVersion = assertpluginconfig1.getPluginVersion();
                        PluginInfo plugininfo2 = pluginmanager.pluginRegistry.getPluginInfo(s);
                        if (!(pluginVersion <= plugininfo2.getPluginSummary().getVersion()))
                        {
                            pluginmanager.installAssertPlugin(assertpluginconfig1, plugininfo2.getPluginSummary().isEnabled());
                            if (s.equals("e381d800-00cd-11e3-b778-0800200c9a66") && !ImeSettings.isDefaultPluginNoticed())
                            {
                                ImeSettings.setPluginNoticeState(2);
                            }
                        }
                    }
                }
            }
            // initialized is set and waiters are woken inside the same lock block, so a thread
            // waiting in getPlugins, findPluginInfo or loadPluginMap wakes only after the registry
            // is complete.
            pluginmanager.initialized = true;
            pluginmanager.lock.notifyAll();
        }
    }

    /**
     * Removes a plugin and reports under operation code 2, using error 16 for a missing info,
     * summary or id. Plugins that are loaded or enabled, and not type 2, are disabled first
     * without a listener. Asset plugins get their uninstall marker so the asset pass does not
     * bring them back.
     */
    static void removePluginInternal(PluginManager pluginmanager, PluginInfo plugininfo, PluginOperationListener pluginoperationlistener)
    {
        if (plugininfo == null)
        {
            pluginmanager.sendCallback(2, pluginoperationlistener, 16, null, null);
            return;
        }
        PluginSummary pluginsummary = plugininfo.getPluginSummary();
        if (pluginsummary == null || pluginsummary.getId() == null)
        {
            pluginmanager.sendCallback(2, pluginoperationlistener, 16, null, null);
            return;
        }
        if ((pluginsummary.isLoadSo() || pluginsummary.isEnabled()) && pluginsummary.getType() != 2)
        {
            pluginmanager.disablePlugin(plugininfo, null);
        }
        if (pluginsummary.isAssertPlugin())
        {
            ImeSettings.setAssertPluginUninstalled((new StringBuilder(String.valueOf(pluginsummary.getId()))).append((int)pluginsummary.getVersion()).toString());
        }
        // Type 1, and apks no longer on the device, are uninstalled by the plugin installer and
        // dropped from the registry. An apk still installed is handed to the system uninstaller
        // instead; it reports with arg1 2, and its registry entry is left in place here.
        if (pluginsummary.getType() == 1)
        {
            pluginmanager.pluginInstaller.uninstall(pluginsummary);
            pluginmanager.pluginRegistry.removePluginInfo(pluginsummary.getId());
            pluginmanager.sendCallbackWithState(2, pluginoperationlistener, pluginsummary.getPath(), pluginsummary.getId(), 0, 0);
        } else
        if (!PluginUtils.isApkInstalled(pluginmanager.context, pluginsummary.getId()))
        {
            pluginmanager.pluginInstaller.uninstall(pluginsummary);
            pluginmanager.pluginRegistry.removePluginInfo(pluginsummary.getId());
            pluginmanager.sendCallbackWithState(2, pluginoperationlistener, pluginsummary.getPath(), pluginsummary.getId(), 0, 0);
        } else
        {
            PluginUtils.uninstallApk(pluginmanager.context, pluginsummary.getId());
            pluginmanager.sendCallbackWithState(2, pluginoperationlistener, pluginsummary.getPath(), pluginsummary.getId(), 0, 2);
        }
    }

    /**
     * Calls the listeners registered under the plugin's type: 1 means installed, 2 enabled and 3
     * disabled. Any other value and a null plugin are ignored.
     */
    static void notifyPluginListeners(PluginManager pluginmanager, IPlugin iplugin, int i)
    {
        if (iplugin != null)
        {
            ArrayList arraylist = (ArrayList)pluginmanager.listeners.get(iplugin.getType());
            if (arraylist != null && !arraylist.isEmpty())
            {
                for (Iterator iterator = arraylist.iterator(); iterator.hasNext();)
                {
                    PluginStateListener pluginstatelistener = (PluginStateListener)iterator.next();
                    switch (i)
                    {
                    case 1:
                        pluginstatelistener.onPluginInstalled(iplugin);
                        break;

                    case 2:
                        pluginstatelistener.onPluginEnabled(iplugin);
                        break;

                    case 3:
                        pluginstatelistener.onPluginDisabled(iplugin);
                        break;

                    default:
                        break;
                    }
                }
            }
        }
    }

    /**
     * Reconciles the archives in the zip directory with the registry, then reports the map. It
     * waits for the initial load first; a single wait is used, and an interrupt is swallowed,
     * after which the method proceeds.
     */
    static void loadPluginMap(PluginManager pluginmanager, PluginMapListener pluginmaplistener)
    {
        synchronized (pluginmanager.lock)
        {
            if (!pluginmanager.initialized)
            {
                try
                {
                    pluginmanager.lock.wait();
                }
                catch (InterruptedException interruptedexception) { }
            }
            String s = PluginUtils.getPluginZipDir();
            File afile[] = (new File(s)).listFiles();
            TreeMap treemap = new TreeMap();
            if (afile != null && afile.length != 0)
            {
                int k = afile.length;
                for (int j = 0; j < k; j++)
                {
                    File file = afile[j];
                    String s1 = file.getPath();
                    PluginInfo plugininfo = pluginmanager.resourceAnalyzer.loadPluginInfo(s1);
                    if (plugininfo == null)
                    {
                        continue;
                    }
                    PluginSummary pluginsummary = plugininfo.getPluginSummary();
                    if (pluginsummary == null)
                    {
                        continue;
                    }
                    pluginsummary.setPluginState(1);
                    String s2 = pluginsummary.getId();
                    int i = pluginsummary.getType();
                    // An installed apk whose package version is newer than the registered entry
                    // replaces that entry in both the registry and the map, e.g. registered 2.0
                    // against package 3.0. Otherwise the archive goes through the normal
                    // comparison below.
                    if (i == 2 && PluginUtils.isApkInstalled(pluginmanager.context, s2))
                    {
                        PluginInfo plugininfo2 = PluginUtils.loadApkPluginInfo(pluginmanager.context, s2);
                        PluginInfo plugininfo3 = pluginmanager.pluginRegistry.getPluginInfo(s2);
                        if (plugininfo2 != null && plugininfo2.isVersionValid() && plugininfo3 != null
                                && plugininfo3.getPluginSummary().getVersion() < plugininfo2.getPluginSummary().getVersion())
                        {
                            treemap.put(s2, plugininfo2);
                            pluginmanager.pluginRegistry.addPluginInfo(plugininfo2);
                            continue;
                        }
                    }
                    if (pluginmanager.pluginRegistry.getAllPluginInfos() != null && !pluginmanager.pluginRegistry.getAllPluginInfos().isEmpty())
                    {
                        PluginInfo plugininfo1 = pluginmanager.pluginRegistry.getPluginInfo(s2);
                        // Entries marked as fake asset plugins are treated like unregistered ones
                        // and fall to the plain install in the else branch below.
                        if (plugininfo1 != null && !plugininfo1.getPluginSummary().isFakeAssert())
                        {
                            PluginSummary pluginsummary1 = plugininfo1.getPluginSummary();
                            // A registered entry that is no longer usable (see isPluginUsable) is
                            // purged from the cache and the registry and is not put into the map.
                            if (!isPluginUsable(pluginsummary1))
                            {
                                PluginCache plugincache = (PluginCache)CacheManager.getInstance(pluginmanager.context).getCacheTable(5);
                                if (plugincache != null)
                                {
                                    plugincache.deletePlugin(s2);
                                }
                                pluginmanager.pluginRegistry.removePluginInfo(s2);
                            } else
                            {
                                float f = pluginsummary.getVersion();
                                float f1 = plugininfo1.getPluginSummary().getVersion();
                                // For the hard-coded id, archive versions 1.0 and 2.0 are special.
                                // An archive older than the registered plugin is deleted.
                                // Otherwise it is reinstalled, with auto-enable when the
                                // registered plugin is enabled. The map gets the archive's info if
                                // the install succeeded and the registered info if it failed.
                                if (s2.equals("e381d800-00cd-11e3-b778-0800200c9a66") && (f == 1.0F || f == 2.0F))
                                {
                                    if (f1 > f)
                                    {
                                        FileUtils.deleteFile(s1);
                                    } else
                                    {
                                        InstallResult installresult;
                                        if (pluginsummary1.isEnabled())
                                        {
                                            installresult = pluginmanager.installPlugin(s1, null, true, false);
                                        } else
                                        {
                                            installresult = pluginmanager.installFromPath(s1, null, false);
                                        }
                                        if (installresult.resultCode == 0 || installresult.resultCode == -2)
                                        {
                                            pluginsummary.setPluginState(1);
                                            treemap.put(s2, plugininfo);
                                        } else
                                        {
                                            pluginsummary1.setPluginState(1);
                                            treemap.put(s2, plugininfo1);
                                        }
                                    }
                                } else
                                {
                                    // Makes sure an enabled non-apk plugin has a live instance for
                                    // its interface type, creating and initialising one if neither
                                    // registry has it. From here on i holds the interface type
                                    // instead of the summary type, and the i == 2 test below uses
                                    // that value.
                                    if (pluginsummary1.isEnabled() && i != 2)
                                    {
                                        i = plugininfo1.getPluginInterface().getType();
                                        IPlugin iplugin = pluginmanager.pluginRegistry.getPlugin(i);
                                        if (iplugin == null)
                                        {
                                            iplugin = pluginmanager.pluginRegistry.getSharedPlugin(i);
                                        }
                                        if ((CustomPlugin)iplugin == null)
                                        {
                                            IPlugin iplugin1 = PluginUtils.createPlugin(pluginmanager.context, plugininfo1, pluginsummary1.getPath());
                                            if (iplugin1 != null)
                                            {
                                                PluginResource pluginresource = plugininfo1.getPluginResource();
                                                if (pluginresource != null && !pluginresource.isResAnalysisEnd())
                                                {
                                                    pluginmanager.resourceAnalyzer.resolvePaths(plugininfo1, true);
                                                }
                                                if (iplugin1.init(pluginmanager.context, pluginresource))
                                                {
                                                    pluginmanager.pluginRegistry.addPlugin(iplugin1);
                                                }
                                            }
                                        }
                                    }
                                    // If the archive is not newer (f ≤ f1), the registered info is
                                    // shown. A newer archive, e.g. 3.0 against 2.0, is installed,
                                    // except for an enabled plugin whose i is 2, which keeps its
                                    // registered info. The install enables the plugin if the
                                    // registered one was enabled.
                                    if (f <= f1)
                                    {
                                        treemap.put(s2, plugininfo1);
                                    } else
                                    {
                                        InstallResult installresult1 = null;
                                        if (i == 2 && pluginsummary1.isEnabled())
                                        {
                                            pluginsummary1.setPluginState(1);
                                            treemap.put(s2, plugininfo1);
                                        } else
                                        {
                                            installresult1 = pluginmanager.installPlugin(s1, null, pluginsummary1.isEnabled(), false);
                                        }
                                        if (installresult1 != null && (installresult1.resultCode == 0 || installresult1.resultCode == -2))
                                        {
                                            pluginsummary.setPluginState(1);
                                            treemap.put(s2, plugininfo);
                                        } else
                                        {
                                            pluginsummary1.setPluginState(1);
                                            treemap.put(s2, plugininfo1);
                                        }
                                    }
                                }
                            }
                        } else
                        {
                            // Archives for unregistered or fake-asset ids are installed without
                            // enabling. On success the map takes the registry's entry, which
                            // installFromPath just added or kept.
                            InstallResult installresult2 = pluginmanager.installFromPath(s1, null, false);
                            if (installresult2.resultCode == 0 || installresult2.resultCode == -2)
                            {
                                treemap.put(s2, pluginmanager.pluginRegistry.getPluginInfo(s2));
                            }
                        }
                    } else
                    {
                        InstallResult installresult3 = pluginmanager.installFromPath(s1, null, false);
                        if (installresult3.resultCode == 0 || installresult3.resultCode == -2)
                        {
                            treemap.put(s2, plugininfo);
                        }
                    }
                }
                // Without a listener the reconciliation and installs still happen, but nothing is
                // sent. With one, a second pass over the registry purges unusable entries, drops
                // hidden ones and adds available ones before the map is posted.
                if (pluginmaplistener != null)
                {
                    Collection collection = pluginmanager.pluginRegistry.getAllPluginInfos();
                    if (collection != null && !collection.isEmpty())
                    {
                        ArrayList arraylist = new ArrayList();
                        for (Iterator iterator = collection.iterator(); iterator.hasNext();)
                        {
                            PluginInfo plugininfo4 = (PluginInfo)iterator.next();
                            PluginSummary pluginsummary2 = plugininfo4.getPluginSummary();
                            String s3 = pluginsummary2.getId();
                            if (!isPluginUsable(pluginsummary2))
                            {
                                arraylist.add(s3);
                                continue;
                            }
                            if (!pluginsummary2.isShowMgr())
                            {
                                treemap.remove(s3);
                                continue;
                            }
                            if (pluginmanager.pluginRegistry.isPluginAvailable(s3))
                            {
                                treemap.put(s3, plugininfo4);
                            }
                        }
                        if (!arraylist.isEmpty())
                        {
                            for (Iterator iterator1 = arraylist.iterator(); iterator1.hasNext();)
                            {
                                String s4 = (String)iterator1.next();
                                PluginCache plugincache1 = (PluginCache)CacheManager.getInstance(pluginmanager.context).getCacheTable(5);
                                if (plugincache1 != null)
                                {
                                    plugincache1.deletePlugin(s4);
                                }
                                pluginmanager.pluginRegistry.removePluginInfo(s4);
                                treemap.remove(s4);
                            }
                        }
                    }
                    pluginmanager.sendPluginListMessage(treemap, pluginmaplistener);
                }
            } else
            if (pluginmaplistener != null)
            {
                pluginmanager.notifyPluginList(pluginmaplistener, treemap);
            }
        }
    }

    /**
     * Enables a plugin from an archive path, reporting under operation code 4. It checks the path
     * (20) and the signature (9), then reads the id from the file (1 if none). An unregistered
     * plugin is installed first; the flag marks it as an asset plugin. If that install fails,
     * installFromPath has already reported under code 1.
     */
    static void enablePluginFromPath(PluginManager pluginmanager, String s, PluginOperationListener pluginoperationlistener, boolean flag)
    {
        if (s == null)
        {
            pluginmanager.sendCallback(4, pluginoperationlistener, 20, null, s);
            return;
        }
        if (!pluginmanager.fileChecker.isSignatureMatch(s))
        {
            pluginmanager.sendCallback(4, pluginoperationlistener, 9, null, s);
            return;
        }
        PluginInfo plugininfo = PluginUtils.parsePluginInfo(pluginmanager.context, s);
        if (plugininfo != null && plugininfo.getPluginSummary() != null && plugininfo.getPluginSummary().getId() != null)
        {
            String s1 = plugininfo.getPluginSummary().getId();
            if (!pluginmanager.pluginRegistry.isPluginAvailable(s1))
            {
                InstallResult installresult = pluginmanager.installPlugin(s, pluginoperationlistener, false, flag);
                if (installresult.resultCode != 0 && installresult.resultCode != -2)
                {
                    return;
                }
            }
            pluginmanager.processPlugin(4, pluginmanager.pluginRegistry.getPluginInfo(s1), pluginoperationlistener);
        } else
        {
            pluginmanager.sendCallback(4, pluginoperationlistener, 1, null, s);
        }
    }

    /**
     * Posts what 8 with the listener and the map. The map may be null when the registry is empty.
     */
    private void sendPluginListMessage(TreeMap treemap, PluginMapListener pluginmaplistener)
    {
        PendingCallbacks pendingcallbacks = new PendingCallbacks(this);
        pendingcallbacks.listener = pluginmaplistener;
        pendingcallbacks.pendingListeners = treemap;
        handler.obtainMessage(8, pendingcallbacks).sendToTarget();
    }

    /**
     * Builds a live instance and returns true on success. With flag set, <zipDir><id>.zip is
     * extracted and its files, src included, are moved to <installDir><id>/. Without it, the
     * current path is the source and nothing is copied. On success the path becomes the install
     * directory, the state becomes 2, the cache and registry are updated, what 7 with arg1 1 is
     * posted and success is reported. A failed init reports 19 and clears the resource analysis
     * flag.
     */
    private boolean enablePluginInternal(int i, PluginInfo plugininfo, PluginOperationListener pluginoperationlistener, PluginSummary pluginsummary, boolean flag)
    {
        String s5;
        if (flag)
        {
            String s1 = pluginsummary.getId();
            String s2 = (new StringBuilder(String.valueOf(PluginUtils.getPluginZipDir()))).append(s1).append(".zip").toString();
            s5 = PluginUtils.getUnzipDir(pluginsummary.getId());
            PluginUtils.prepareDir(s5);
            FileUtils.unZip(s2, s5, true);
        } else
        {
            s5 = pluginsummary.getPath();
        }
        PluginInterface plugininterface = plugininfo.getPluginInterface();
        String s = PluginUtils.getPluginInstallDir(context);
        String s3 = pluginsummary.getId();
        String s4 = (new StringBuilder(String.valueOf(s))).append(s3).append(File.separator).toString();
        boolean flag1;
        // A shared instance is reused only if its name has a second "|" field equal to this
        // version. For example, name "core|3" matches version 3.0 because the int is promoted to
        // float. A mismatch removes the shared instance, posts what 7 with arg1 2, and falls
        // through to fresh creation.
        if (pluginsummary.isLoadSo())
        {
            IPlugin iplugin1 = pluginRegistry.getSharedPlugin(plugininterface.getType());
            if (iplugin1 != null)
            {
                String s7 = iplugin1.getName();
                String as[] = new String[1];
                as[0] = "|";
                String s8 = as[0];
                String as2[] = SkinUtils.split(s7, s8.charAt(0));
                if (as2.length >= 2 && SkinUtils.parseInt(as2[1]) == pluginsummary.getVersion())
                {
                    PluginResource pluginresource3 = plugininfo.getPluginResource();
                    if (!pluginresource3.isResAnalysisEnd())
                    {
                        resourceAnalyzer.resolvePaths(plugininfo, true);
                    }
                    if (flag)
                    {
                        copyPluginFiles(plugininfo, s5, s4, true);
                    }
                    if (iplugin1.init(context, pluginresource3))
                    {
                        pluginsummary.setPath(s4);
                        pluginsummary.setEnabledState(2);
                        pluginRegistry.addPluginInfo(plugininfo);
                        CacheManager cachemanager3 = CacheManager.getInstance(context);
                        PluginCache plugincache3 = (PluginCache)cachemanager3.getCacheTable(5);
                        if (plugincache3 != null)
                        {
                            PluginData plugindata1 = toPluginData(plugininfo);
                            plugincache3.enablePlugin(plugindata1);
                        }
                        handler.obtainMessage(7, 1, 0, iplugin1).sendToTarget();
                        sendCallbackWithState(i, pluginoperationlistener, pluginsummary.getPath(), pluginsummary.getId(), 0, 0);
                        flag1 = true;
                    } else
                    {
                        pluginresource3.setResAnalysis(false);
                        sendCallback(i, pluginoperationlistener, 19, pluginsummary.getId(), s5);
                        flag1 = false;
                    }
                    return flag1;
                } else
                {
                    pluginRegistry.removeSharedPlugin(plugininterface.getType());
                    handler.obtainMessage(7, 2, 0, iplugin1).sendToTarget();
                }
            }
        }
        PluginResource pluginresource1 = plugininfo.getPluginResource();
        if (!pluginresource1.isResAnalysisEnd())
        {
            resourceAnalyzer.resolvePaths(plugininfo, true);
        }
        if (flag)
        {
            copyPluginFiles(plugininfo, s5, s4, true);
        }
        // Fresh creation always loads from the install directory s4, so with flag false the files
        // must already be there. A null instance reports 18.
        IPlugin iplugin2 = PluginUtils.createPlugin(context, plugininfo, s4);
        if (iplugin2 == null)
        {
            sendCallback(i, pluginoperationlistener, 18, null, s5);
            flag1 = false;
        } else
        if (iplugin2.init(context, pluginresource1))
        {
            pluginsummary.setPath(s4);
            pluginsummary.setEnabledState(2);
            CacheManager cachemanager1 = CacheManager.getInstance(context);
            PluginCache plugincache1 = (PluginCache)cachemanager1.getCacheTable(5);
            if (plugincache1 != null)
            {
                PluginData plugindata = toPluginData(plugininfo);
                plugincache1.enablePlugin(plugindata);
            }
            pluginRegistry.addPluginInfo(plugininfo);
            if (pluginsummary.isLoadSo())
            {
                pluginRegistry.addSharedPlugin(iplugin2);
            } else
            {
                pluginRegistry.addPlugin(iplugin2);
            }
            handler.obtainMessage(7, 1, 0, iplugin2).sendToTarget();
            sendCallbackWithState(i, pluginoperationlistener, pluginsummary.getPath(), pluginsummary.getId(), 0, 0);
            flag1 = true;
        } else
        {
            pluginresource1.setResAnalysis(false);
            sendCallback(i, pluginoperationlistener, 19, pluginsummary.getId(), s5);
            flag1 = false;
        }
        return flag1;
    }

    /**
     * Only a plugin in state 0 with a path can be unusable. With a .zip path, <zipDir><id>.zip
     * must exist; with an .apk path, <zipDir><id>.apk must exist. Any other extension, state or
     * null path counts as usable. For example, state 0 with path "/x/a.zip" and no
     * <zipDir><id>.zip gives false.
     */
    private static boolean isPluginUsable(PluginSummary pluginsummary)
    {
        boolean flag;
        if (pluginsummary.getEnabledState() == 0 && pluginsummary.getPath() != null)
        {
            if (FileUtils.getExtendName(pluginsummary.getPath()).equalsIgnoreCase("zip"))
            {
                String s = pluginsummary.getId();
                if (!SkinUtils.fileExists((new StringBuilder(String.valueOf(PluginUtils.getPluginZipDir()))).append(s).append(".zip").toString()))
                {
                    flag = false;
                } else
                {
                    flag = true;
                }
            } else
            {
                flag = true;
            }
            if (FileUtils.getExtendName(pluginsummary.getPath()).equalsIgnoreCase("apk"))
            {
                String s1 = pluginsummary.getId();
                if (!SkinUtils.fileExists((new StringBuilder(String.valueOf(PluginUtils.getPluginZipDir()))).append(s1).append(".apk").toString()))
                {
                    flag = false;
                }
            }
        } else
        {
            flag = true;
        }
        return flag;
    }

    /**
     * Installs an archive, reporting under operation code 1. Storage not mounted gives 22, a null
     * path 20 and a bad signature 9. Installer failures pass on the installer's own code. Every
     * failure except unmounted storage deletes the source file. flag marks the plugin as an asset
     * plugin, and the result is returned so callers can chain processPlugin.
     */
    final InstallResult installFromPath(String s, PluginOperationListener pluginoperationlistener, boolean flag)
    {
        InstallResult installresult;
        boolean flag1;
        installresult = new InstallResult();
        // Computed before installing: when the registered plugin with the hard-coded id is at
        // version 1.0 or 2.0, cleanupOldPlugins runs after this install.
        PluginInfo plugininfo1 = pluginRegistry.getPluginInfo("e381d800-00cd-11e3-b778-0800200c9a66");
        flag1 = false;
        if (plugininfo1 != null)
        {
            float f = plugininfo1.getPluginSummary().getVersion();
            if (f == 1.0F || plugininfo1.getPluginSummary().getVersion() == 2.0F)
            {
                flag1 = true;
            }
        }
        if (!Environment.getExternalStorageState().equals("mounted"))
        {
            installresult.resultCode = 22;
            sendCallback(1, pluginoperationlistener, installresult.resultCode, null, s);
            return installresult;
        }
        if (s == null)
        {
            installresult.resultCode = 20;
            FileUtils.deleteFile(s);
            sendCallback(1, pluginoperationlistener, 20, null, s);
            return installresult;
        }
        if (!fileChecker.isSignatureMatch(s))
        {
            installresult.resultCode = 9;
            FileUtils.deleteFile(s);
            sendCallback(1, pluginoperationlistener, 9, null, s);
            return installresult;
        }
        installresult = pluginInstaller.install(s, flag);
        if (installresult.resultCode != 0 && installresult.resultCode != -2)
        {
            sendCallback(1, pluginoperationlistener, installresult.resultCode, null, s);
            FileUtils.deleteFile(s);
            return installresult;
        }
        PluginInfo plugininfo = (PluginInfo)installresult.payload;
        PluginSummary pluginsummary = plugininfo.getPluginSummary();
        int i = pluginsummary.getType();
        String s1 = pluginsummary.getId();
        PluginResource pluginresource = plugininfo.getPluginResource();
        // Installation only does the light resource pass, and the analysis flag is cleared so that
        // a later enable performs the full pass.
        if (pluginresource != null)
        {
            resourceAnalyzer.resolvePaths(plugininfo, false);
            pluginresource.setResAnalysis(false);
        }
        // Read as (type 2 and not yet registered) or type 1. Those are registered, stamped with
        // state 1 and the asset flag, and stored in the cache. Type 1 gets a state callback
        // carrying the install result code; type 2 gets an info callback. An already registered
        // type-2 plugin only gets the info callback.
        if (i == 2 && pluginRegistry.getPluginInfo(s1) == null || i == 1)
        {
            AsyncImageLoader.deletePicBykey(pluginsummary.getId());
            pluginRegistry.addPluginInfo(plugininfo);
            pluginsummary.setPluginState(1);
            pluginsummary.setIsAssertPlugin(flag);
            savePluginToCache(plugininfo);
            if (i != 1)
            {
                sendCallbackWithInfo(1, pluginoperationlistener, pluginsummary.getPath(), s1, plugininfo);
            } else
            {
                sendCallbackWithState(1, pluginoperationlistener, pluginsummary.getPath(), s1, installresult.resultCode, 0);
            }
            // For an enabled type-2 plugin, the existing extraction is refreshed, with top-level
            // non-src files copied into the install directory, and then disablePlugin(String) is
            // called for the id.
            if (i == 2 && pluginsummary.isEnabled())
            {
                String s2 = PluginUtils.getUnzipDir(s1);
                if (SkinUtils.fileExists(s2))
                {
                    PluginUtils.prepareDir(s2);
                    FileUtils.unZip(s, s2, true);
                    String s3 = PluginUtils.getPluginInstallDir(context);
                    copyPluginFiles(plugininfo, s2, (new StringBuilder(String.valueOf(s3))).append(s1).append(File.separator).toString(), false);
                }
                disablePlugin(s1);
            }
        } else
        {
            sendCallbackWithInfo(1, pluginoperationlistener, pluginsummary.getPath(), s1, plugininfo);
        }
        // The source is kept only if it already sits at <zipDir><id>.<ext>. For example,
        // "/sdcard/dl/x.zip" for id "abc" is deleted, while "<zipDir>abc.zip" is kept.
        if (!s.equals((new StringBuilder(String.valueOf(PluginUtils.getPluginZipDir()))).append(pluginsummary.getId()).append(".").append(FileUtils.getExtendName(s)).toString()))
        {
            FileUtils.deleteFile(s);
        }
        if (flag1)
        {
            cleanupOldPlugins();
        }
        return installresult;
    }

    static void performUpdate(PluginManager pluginmanager, PluginInfo plugininfo, PluginOperationListener pluginoperationlistener)
    {
        pluginmanager.processPlugin(3, plugininfo, pluginoperationlistener);
    }

    /**
     * Inserts a new cache record and returns true; returns false for a null info or when the cache
     * table is unavailable.
     */
    private boolean savePluginToCache(PluginInfo plugininfo)
    {
        CacheManager cachemanager;
        boolean flag = false;
        if (plugininfo == null)
        {
            return flag;
        }
        cachemanager = CacheManager.getInstance(context);
        PluginCache plugincache = (PluginCache)cachemanager.getCacheTable(5);
        if (plugincache != null)
        {
            PluginData plugindata = toPluginData(plugininfo);
            plugincache.insertPlugin(plugindata);
            flag = true;
        }
        return flag;
    }

    static int resetRetryCount(PluginManager pluginmanager)
    {
        pluginmanager.retryCount = 0;
        return 0;
    }

    /**
     * Converts the in-memory summary to a cache record. supportLauncher encodes the asset flag as
     * 17 or 1 in the bits loadInstalledPlugins reads back. The plugin type is written only when an
     * interface is present, and a null info gives null.
     */
    private static PluginData toPluginData(PluginInfo plugininfo)
    {
        PluginData plugindata = null;
        if (plugininfo != null)
        {
            plugindata = new PluginData();
            PluginSummary pluginsummary = plugininfo.getPluginSummary();
            plugindata.setEnableState(pluginsummary.getEnabledState());
            plugindata.setPath(pluginsummary.getPath());
            plugindata.setPluginId(pluginsummary.getId());
            plugindata.setVersion(pluginsummary.getVersion());
            if (pluginsummary.isAssertPlugin())
            {
                plugindata.setSupportLauncher(17);
            } else
            {
                plugindata.setSupportLauncher(1);
            }
            plugindata.setMinAppVersion(pluginsummary.getMinAppVersion());
            PluginInterface plugininterface = plugininfo.getPluginInterface();
            if (plugininterface != null)
            {
                plugindata.setPluginType(plugininterface.getType());
            }
        }
        return plugindata;
    }

    /**
     * Disables a plugin, reporting under operation code 5: 16 when the info is missing and 17 when
     * no instance exists. The state becomes 1, and own instances are removed while shared ones
     * stay registered. what 7 with arg1 2 is posted and the cache record is updated; the
     * PluginInfo stays in the registry.
     */
    final void disablePlugin(PluginInfo plugininfo, PluginOperationListener pluginoperationlistener)
    {
        if (plugininfo == null)
        {
            sendCallback(5, pluginoperationlistener, 16, null, null);
            return;
        }
        PluginSummary pluginsummary = plugininfo.getPluginSummary();
        PluginInterface plugininterface = plugininfo.getPluginInterface();
        int i = plugininterface.getType();
        IPlugin iplugin = pluginRegistry.getPlugin(i);
        if (iplugin == null)
        {
            iplugin = pluginRegistry.getSharedPlugin(i);
        }
        if (iplugin == null)
        {
            sendCallback(5, pluginoperationlistener, 17, null, pluginsummary.getPath());
            return;
        } else
        {
            pluginsummary.setEnabledState(1);
            if (!pluginsummary.isLoadSo())
            {
                pluginRegistry.removePlugin(plugininterface.getType());
            }
            handler.obtainMessage(7, 2, 0, iplugin).sendToTarget();
            CacheManager cachemanager = CacheManager.getInstance(context);
            PluginCache plugincache = (PluginCache)cachemanager.getCacheTable(5);
            if (plugincache != null)
            {
                PluginData plugindata = toPluginData(plugininfo);
                plugincache.disablePlugin(plugindata);
            }
            sendCallbackWithState(5, pluginoperationlistener, pluginsummary.getPath(), pluginsummary.getId(), 0, 0);
            return;
        }
    }

    /**
     * Deletes archives in the zip directory for the hard-coded id at version 1.0 or 2.0 that are
     * older than the registered version. Then it removes that plugin's extracted src folder and
     * the obs_plugin_dex.dex file in the private dex directory.
     */
    private void cleanupOldPlugins()
    {
        File afile[] = (new File(PluginUtils.getPluginZipDir())).listFiles();
        int i = afile.length;
        for (int j = 0; j < i; j++)
        {
            File file = afile[j];
            String s = file.getPath();
            PluginInfo plugininfo = resourceAnalyzer.loadPluginInfo(s);
            if (plugininfo != null)
            {
                PluginSummary pluginsummary = plugininfo.getPluginSummary();
                if (pluginsummary != null)
                {
                    String s11 = pluginsummary.getId();
                    if (s11.equals("e381d800-00cd-11e3-b778-0800200c9a66"))
                    {
                        float f = pluginsummary.getVersion();
                        float f1 = pluginRegistry.getPluginInfo(s11).getPluginSummary().getVersion();
                        if (s11.equals("e381d800-00cd-11e3-b778-0800200c9a66") && (f == 1.0F || f == 2.0F) && f1 > f)
                        {
                            FileUtils.deleteFile(s);
                        }
                    }
                }
            }
        }

        String s1 = (new StringBuilder(String.valueOf(context.getDir("dex", 0).getAbsolutePath()))).append(File.separator).append("obs_plugin_dex.dex").toString();
        String s2 = PluginUtils.getPluginInstallDir(context);
        String s3 = (new StringBuilder(String.valueOf(s2))).append("e381d800-00cd-11e3-b778-0800200c9a66").append(File.separator).toString();
        FileUtils.deleteFile((new StringBuilder(String.valueOf(s3))).append(File.separator).append("src").toString());
        FileUtils.deleteFile(s1);
    }

    /**
     * Returns the persisted record for an id straight from the cache, or null when the cache table
     * is unavailable; it does not wait for the initial load.
     */
    @Override
    public final PluginData getPluginData(String s)
    {
        CacheManager cachemanager = CacheManager.getInstance(context);
        PluginCache plugincache = (PluginCache)cachemanager.getCacheTable(5);
        if (plugincache != null)
        {
            return plugincache.getPluginWithId(s);
        } else
        {
            return null;
        }
    }

    @Override
    public final IPlugin getPlugin(int i)
    {
        IPlugin iplugin = pluginRegistry.getPlugin(i);
        if (iplugin == null)
        {
            iplugin = pluginRegistry.getSharedPlugin(i);
        }
        return iplugin;
    }

    /**
     * Blocks until the initial load has completed, then returns the registry's collection of
     * infos.
     */
    @Override
    public final Collection getPlugins()
    {
        Collection collection;
        synchronized (lock)
        {
            if (!initialized)
            {
                try
                {
                    lock.wait();
                }
                catch (InterruptedException interruptedexception) { }
            }
            collection = pluginRegistry.getAllPluginInfos();
        }
        return collection;
    }

    /**
     * Adds a listener for an interface type; null and duplicates are ignored. If an instance of
     * that type already exists, the new listener gets onPluginInstalled at once on the calling
     * thread, so it does not miss a plugin that loaded earlier.
     */
    @Override
    public final void addPluginListener(int i, PluginStateListener pluginstatelistener)
    {
        if (pluginstatelistener == null)
        {
            return;
        }
        ArrayList arraylist = (ArrayList)listeners.get(i);
        if (arraylist == null)
        {
            arraylist = new ArrayList();
            listeners.put(i, arraylist);
        }
        if (!arraylist.contains(pluginstatelistener))
        {
            arraylist.add(pluginstatelistener);
            IPlugin iplugin = getPlugin(i);
            if (iplugin != null)
            {
                pluginstatelistener.onPluginInstalled(iplugin);
            }
        }
    }

    /**
     * Updates a registered apk plugin from a broadcast's extras: package name, version, minimum
     * app version, interface type and main activity class. Missing int extras read as 0.
     * findPluginInfo blocks until the initial load finishes. An unregistered package is not
     * stored, and an existing cache record is updated instead of a new one being inserted.
     */
    protected final void handleRegisterIntent(Intent intent)
    {
        Bundle bundle = intent.getExtras();
        if (bundle != null && !bundle.isEmpty())
        {
            CacheManager cachemanager = CacheManager.getInstance(context);
            PluginCache plugincache = (PluginCache)cachemanager.getCacheTable(5);
            String s = bundle.getString("key_apk_package");
            if (s != null && plugincache != null)
            {
                CacheManager cachemanager1 = CacheManager.getInstance(context);
                PluginCache plugincache1 = (PluginCache)cachemanager1.getCacheTable(5);
                PluginData plugindata;
                PluginInfo plugininfo;
                if (plugincache1 != null)
                {
                    plugindata = plugincache1.getPluginWithId(s);
                } else
                {
                    plugindata = null;
                }
                plugininfo = PluginUtils.loadApkPluginInfo(context, s);
                if (plugininfo != null)
                {
                    int i = bundle.getInt("key_apk_version");
                    plugininfo.getPluginSummary().setVersion(i);
                    int j = bundle.getInt("key_apk_support_ime_version");
                    plugininfo.getPluginSummary().setMinAppVersion(j);
                    int k = bundle.getInt("apk_plugin_type");
                    PluginInterface plugininterface = plugininfo.getPluginInterface();
                    if (plugininterface == null)
                    {
                        plugininterface = new PluginInterface();
                    }
                    plugininterface.setType(k);
                    String s1 = bundle.getString("apk_plugin_main_activity");
                    plugininterface.setClassPath(s1);
                    plugininfo.setPluginInterface(plugininterface);
                    PluginInfo plugininfo1 = findPluginInfo(s);
                    if (plugininfo1 != null)
                    {
                        plugininfo1.getPluginSummary().setVersion(plugininfo.getPluginSummary().getVersion());
                        plugininfo1.getPluginSummary().setMinAppVersion(plugininfo.getPluginSummary().getMinAppVersion());
                        plugininfo1.setPluginInterface(plugininterface);
                        pluginRegistry.addPluginInfo(plugininfo1);
                        if (plugindata != null)
                        {
                            PluginData plugindata1 = toPluginData(plugininfo1);
                            plugincache.enablePlugin(plugindata1);
                        } else
                        if (plugininfo1 != null)
                        {
                            CacheManager cachemanager2 = CacheManager.getInstance(context);
                            PluginCache plugincache2 = (PluginCache)cachemanager2.getCacheTable(5);
                            if (plugincache2 != null)
                            {
                                PluginData plugindata3 = toPluginData(plugininfo1);
                                plugincache2.insertPlugin(plugindata3);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Registers a plugin as enabled: menu tool support, plugin state 1 and enabled state 2. A path
     * without an .apk extension is redirected to <installDir><id>/, and a null path stays null.
     * The cache record is inserted or updated. Finally the apk copy that processPlugin placed at
     * <external storage>/<id>.apk is deleted.
     */
    @Override
    public final void addPlugin(PluginInfo plugininfo)
    {
        if (plugininfo == null)
        {
            return;
        }
        CacheManager cachemanager = CacheManager.getInstance(context);
        PluginCache plugincache = (PluginCache)cachemanager.getCacheTable(5);
        if (plugincache == null)
        {
            return;
        }
        String s = plugininfo.getPluginSummary().getId();
        pluginRegistry.addPluginInfo(plugininfo);
        PluginSummary pluginsummary = plugininfo.getPluginSummary();
        String s1 = PluginUtils.getPluginInstallDir(context);
        String s2 = (new StringBuilder(String.valueOf(s1))).append(s).append(File.separator).toString();
        pluginsummary.setSupportMenuTool(true);
        pluginsummary.setPluginState(1);
        pluginsummary.setEnabledState(2);
        boolean flag = false;
        if (pluginsummary.getPath() != null)
        {
            String s3 = pluginsummary.getPath();
            String s4 = FileUtils.getExtendName(s3);
            boolean flag1;
            if (s4 == null || !s4.equalsIgnoreCase("apk"))
            {
                flag1 = true;
            } else
            {
                flag1 = false;
            }
            flag = flag1;
        }
        if (flag)
        {
            pluginsummary.setPath(s2);
        }
        CacheManager cachemanager1 = CacheManager.getInstance(context);
        PluginCache plugincache1 = (PluginCache)cachemanager1.getCacheTable(5);
        PluginData plugindata;
        if (plugincache1 != null)
        {
            plugindata = plugincache1.getPluginWithId(s);
        } else
        {
            plugindata = null;
        }
        if (plugindata == null)
        {
            savePluginToCache(plugininfo);
        } else
        {
            PluginData plugindata1 = toPluginData(plugininfo);
            plugincache.enablePlugin(plugindata1);
        }
        AsyncImageLoader.deletePicBykey(s);
        String s5 = SDCardHelper.getExternalStorageDirectory();
        String s6 = (new StringBuilder(String.valueOf(s5))).append(File.separator).append(s).append(".apk").toString();
        FileUtils.deleteFile(s6);
    }

    /**
     * The request methods below all queue a task with obtainTask(code, false), so an earlier
     * unfinished task of the same code keeps running while the new one is queued. This one uses
     * code 3 and passes the info.
     */
    @Override
    public final void installPlugin(PluginInfo plugininfo, PluginOperationListener pluginoperationlistener)
    {
        PluginMessageTask pluginmessagetask = obtainTask(3, false);
        PluginMessage pluginmessage = new PluginMessage(this);
        pluginmessage.pluginInfo = plugininfo;
        pluginmessage.listener = pluginoperationlistener;
        pluginmessagetask.setObj(pluginmessage);
        WorkThreadManager.executeTaskInBackground(pluginmessagetask);
    }

    /**
     * Code 1 install request. The file path travels in pluginId, the flag in isUpdate, and
     * autoEnable is always false.
     */
    @Override
    public final void install(String s, PluginOperationListener pluginoperationlistener, boolean flag)
    {
        PluginMessageTask pluginmessagetask = obtainTask(1, false);
        PluginMessage pluginmessage = new PluginMessage(this);
        pluginmessage.pluginId = s;
        pluginmessage.listener = pluginoperationlistener;
        pluginmessage.isUpdate = flag;
        pluginmessage.autoEnable = false;
        pluginmessagetask.setObj(pluginmessage);
        WorkThreadManager.executeTaskInBackground(pluginmessagetask);
    }

    @Override
    public final void loadPlugin(PluginOperationListener pluginoperationlistener, String s)
    {
        PluginMessageTask pluginmessagetask = obtainTask(9, false);
        PluginMessage pluginmessage = new PluginMessage(this);
        pluginmessage.pluginKey = s;
        pluginmessage.listener = pluginoperationlistener;
        pluginmessagetask.setObj(pluginmessage);
        WorkThreadManager.executeTaskInBackground(pluginmessagetask);
    }

    /**
     * Code 8 with cancel set, so a newer map request cancels an unfinished one. The listener
     * itself is the task's payload.
     */
    @Override
    public final void requestPluginMap(PluginMapListener pluginmaplistener)
    {
        PluginMessageTask pluginmessagetask = obtainTask(8, true);
        pluginmessagetask.setObj(pluginmaplistener);
        WorkThreadManager.executeTaskInBackground(pluginmessagetask);
    }

    /**
     * Drops the info for the id and the own instance for the type from the registry only; the
     * cache record and the files are left untouched.
     */
    @Override
    public final void setPluginState(String s, int i)
    {
        pluginRegistry.removePluginInfo(s);
        pluginRegistry.removePlugin(i);
    }

    @Override
    public final void enablePlugin(String s, PluginOperationListener pluginoperationlistener, boolean flag)
    {
        PluginMessageTask pluginmessagetask = obtainTask(4, false);
        PluginMessage pluginmessage = new PluginMessage(this);
        pluginmessage.pluginId = s;
        pluginmessage.listener = pluginoperationlistener;
        pluginmessage.isUpdate = flag;
        pluginmessage.autoEnable = false;
        pluginmessagetask.setObj(pluginmessage);
        WorkThreadManager.executeTaskInBackground(pluginmessagetask);
    }

    /**
     * Returns null if the registry has no collection. The checks run in this order: hidden plugins
     * are excluded, state 0 without <zipDir><id>.zip is excluded, menu-tool support includes, and
     * state 4 or the asset flag includes. For example, a state-4 placeholder from the asset config
     * is listed even though it has no files.
     */
    @Override
    public final ArrayList getEnabledPlugins()
    {
        Collection collection = pluginRegistry.getAllPluginInfos();
        ArrayList arraylist1;
        if (collection == null)
        {
            arraylist1 = null;
        } else
        {
            arraylist1 = new ArrayList();
            for (Iterator iterator = collection.iterator(); iterator.hasNext();)
            {
                PluginInfo plugininfo = (PluginInfo)iterator.next();
                boolean flag;
                if (plugininfo == null)
                {
                    flag = false;
                } else
                {
                    PluginSummary pluginsummary = plugininfo.getPluginSummary();
                    if (!pluginsummary.isShowMgr())
                    {
                        flag = false;
                    } else
                    if (pluginsummary.getEnabledState() == 0
                            && !SkinUtils.fileExists((new StringBuilder(String.valueOf(PluginUtils.getPluginZipDir()))).append(pluginsummary.getId()).append(".zip").toString()))
                    {
                        flag = false;
                    } else
                    if (pluginsummary != null && pluginsummary.isSupportMenuTool())
                    {
                        flag = true;
                    } else
                    if (pluginsummary.getEnabledState() == 4 || pluginsummary.isAssertPlugin())
                    {
                        flag = true;
                    } else
                    {
                        flag = false;
                    }
                }
                if (flag)
                {
                    arraylist1.add(plugininfo);
                }
            }
        }
        return arraylist1;
    }

    @Override
    public final void removePluginListener(int i, PluginStateListener pluginstatelistener)
    {
        if (pluginstatelistener == null)
        {
            return;
        }
        ArrayList arraylist = (ArrayList)listeners.get(i);
        if (arraylist != null && arraylist.contains(pluginstatelistener))
        {
            arraylist.remove(pluginstatelistener);
        }
    }

    @Override
    public final void uninstallPlugin(PluginInfo plugininfo, PluginOperationListener pluginoperationlistener)
    {
        PluginMessageTask pluginmessagetask = obtainTask(5, false);
        PluginMessage pluginmessage = new PluginMessage(this);
        pluginmessage.pluginInfo = plugininfo;
        pluginmessage.listener = pluginoperationlistener;
        pluginmessagetask.setObj(pluginmessage);
        WorkThreadManager.executeTaskInBackground(pluginmessagetask);
    }

    /**
     * Whenever the cache table is available, deletes the record for the id and returns true; it
     * never reads the record.
     */
    @Override
    public final boolean isPluginInstalled(String s)
    {
        boolean flag = false;
        CacheManager cachemanager = CacheManager.getInstance(context);
        PluginCache plugincache = (PluginCache)cachemanager.getCacheTable(5);
        if (plugincache != null)
        {
            plugincache.deletePlugin(s);
            flag = true;
        }
        return flag;
    }

    /**
     * Parses the info from the given archive path through the path resolver, without consulting
     * the registry.
     */
    @Override
    public final PluginInfo getPluginInfo(String s)
    {
        return resourceAnalyzer.loadPluginInfo(s);
    }

    /**
     * Clears pending messages, listeners, tasks and the registry, then unregisters the receivers.
     * pendingTasks is not null here because the constructor's obtainTask call created it.
     */
    public final void release()
    {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        pendingTasks.clear();
        pluginRegistry.clear();
        context.unregisterReceiver(mediaReceiver);
        if (receiverRegistered)
        {
            context.unregisterReceiver(pluginRegisterReceiver);
            pluginRegisterReceiver = null;
            receiverRegistered = false;
        }
    }

    @Override
    public final void updatePlugin(PluginInfo plugininfo, PluginOperationListener pluginoperationlistener)
    {
        PluginMessageTask pluginmessagetask = obtainTask(2, false);
        PluginMessage pluginmessage = new PluginMessage(this);
        pluginmessage.pluginInfo = plugininfo;
        pluginmessage.listener = pluginoperationlistener;
        pluginmessagetask.setObj(pluginmessage);
        WorkThreadManager.executeTaskInBackground(pluginmessagetask);
    }

    /**
     * Blocks until the initial load has completed, then looks up the id; findPluginInfoById and
     * getPlugin(String) below skip the wait and may return null during startup.
     */
    @Override
    public final PluginInfo findPluginInfo(String s)
    {
        PluginInfo plugininfo;
        synchronized (lock)
        {
            if (!initialized)
            {
                try
                {
                    lock.wait();
                }
                catch (InterruptedException interruptedexception) { }
            }
            plugininfo = pluginRegistry.getPluginInfo(s);
        }
        return plugininfo;
    }

    /**
     * Cancels an unfinished earlier load task of code 6 before the new one starts.
     */
    public final void reloadPlugins()
    {
        // not queued behind a loadPluginMap that waits on the ordered thread for this very load
        WorkThreadManager.executeTaskImmediatelyInBackground(obtainTask(6, true));
    }

    @Override
    public final PluginInfo findPluginInfoById(String s)
    {
        return pluginRegistry.getPluginInfo(s);
    }

    @Override
    public final PluginInfo getPlugin(String s)
    {
        return pluginRegistry.getPluginInfo(s);
    }

    @Override
    public final PluginInfo getInstalledPlugin(String s)
    {
        return findPluginInfo(s);
    }

    @Override
    public final ArrayList getMenuPlugins()
    {
        return getEnabledPlugins();
    }

    @Override
    public final boolean hasPlugin(String s)
    {
        return pluginRegistry.isPluginAvailable(s);
    }

    /**
     * Works only when the cache table is available. A registered plugin is marked with menu-tool
     * support, plugin state 1 and enabled state 2 (the state a successful enable writes), its
     * non-apk path is redirected to the install directory, and it gets the full resource pass. An
     * unregistered id is read from its installed package. The result is cached and registered.
     */
    @Override
    public final void disablePlugin(String s)
    {
        CacheManager cachemanager = CacheManager.getInstance(context);
        PluginCache plugincache = (PluginCache)cachemanager.getCacheTable(5);
        if (plugincache != null)
        {
            CacheManager cachemanager1 = CacheManager.getInstance(context);
            PluginCache plugincache1 = (PluginCache)cachemanager1.getCacheTable(5);
            PluginData plugindata = null;
            if (plugincache1 != null)
            {
                plugindata = plugincache1.getPluginWithId(s);
            }
            PluginInfo plugininfo = pluginRegistry.getPluginInfo(s);
            if (plugininfo != null)
            {
                PluginSummary pluginsummary = plugininfo.getPluginSummary();
                String s1 = PluginUtils.getPluginInstallDir(context);
                String s2 = (new StringBuilder(String.valueOf(s1))).append(s).append(File.separator).toString();
                pluginsummary.setSupportMenuTool(true);
                pluginsummary.setPluginState(1);
                pluginsummary.setEnabledState(2);
                boolean flag = false;
                if (pluginsummary.getPath() != null)
                {
                    String s3 = pluginsummary.getPath();
                    String s4 = FileUtils.getExtendName(s3);
                    boolean flag1;
                    if (s4 == null || !s4.equalsIgnoreCase("apk"))
                    {
                        flag1 = true;
                    } else
                    {
                        flag1 = false;
                    }
                    flag = flag1;
                }
                if (flag)
                {
                    pluginsummary.setPath(s2);
                }
                PluginResource pluginresource = plugininfo.getPluginResource();
                if (pluginresource != null && !pluginresource.isResAnalysisEnd())
                {
                    resourceAnalyzer.resolvePaths(plugininfo, true);
                }
            } else
            {
                Context context1 = context;
                plugininfo = PluginUtils.loadApkPluginInfo(context1, s);
            }
            AsyncImageLoader.deletePicBykey(s);
            if (plugininfo != null)
            {
                if (plugindata != null)
                {
                    PluginData plugindata1 = toPluginData(plugininfo);
                    plugincache.enablePlugin(plugindata1);
                } else
                {
                    savePluginToCache(plugininfo);
                }
                pluginRegistry.addPluginInfo(plugininfo);
            }
        }
    }

    @Override
    public final void removePlugin(String s)
    {
        PluginMessageTask pluginmessagetask = obtainTask(10, false);
        PluginMessage pluginmessage = new PluginMessage(this);
        pluginmessage.pluginKey = s;
        pluginmessagetask.setObj(pluginmessage);
        WorkThreadManager.executeTaskInBackground(pluginmessagetask);
    }

    /**
     * Deletes the plugin's files, treating it as an apk when its path ends in .apk, then removes
     * the cache record and the registry entry. An unknown id does nothing.
     */
    public final void deletePlugin(String s)
    {
        PluginInfo plugininfo = pluginRegistry.getPluginInfo(s);
        if (plugininfo != null)
        {
            String s1 = FileUtils.getExtendName(plugininfo.getPluginSummary().getPath());
            boolean flag;
            if (s1 == null)
            {
                flag = false;
            } else
            {
                flag = s1.equalsIgnoreCase("apk");
            }
            pluginInstaller.deleteFiles(s, flag);
            CacheManager cachemanager = CacheManager.getInstance(context);
            PluginCache plugincache = (PluginCache)cachemanager.getCacheTable(5);
            if (plugincache != null)
            {
                plugincache.deletePlugin(s);
            }
            pluginRegistry.removePluginInfo(s);
        }
    }

    /**
     * Removes the registry entry and the cache record but leaves the plugin's files on disk,
     * unlike deletePlugin.
     */
    protected final void removePluginData(String s)
    {
        pluginRegistry.removePluginInfo(s);
        CacheManager cachemanager = CacheManager.getInstance(context);
        PluginCache plugincache = (PluginCache)cachemanager.getCacheTable(5);
        if (plugincache != null)
        {
            plugincache.deletePlugin(s);
        }
    }

}
