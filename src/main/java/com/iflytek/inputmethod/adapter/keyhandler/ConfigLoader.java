package com.iflytek.inputmethod.adapter.keyhandler;

import android.content.Context;

import com.iflytek.inputmethod.adapter.AdapterConfigFiles;
import com.iflytek.inputmethod.adapter.AdapterConstants;
import com.iflytek.inputmethod.adapter.contract.Sink;
import com.iflytek.inputmethod.adapter.entity.data.AdapterBase;
import com.iflytek.inputmethod.adapter.entity.data.AdapterSettings;
import com.iflytek.inputmethod.adapter.entity.data.ConditionItem;
import com.iflytek.inputmethod.adapter.entity.data.FloatMap;
import com.iflytek.inputmethod.adapter.entity.parser.NullSettingParser;
import com.iflytek.inputmethod.adapter.entity.parser.SettingFileParser;
import com.iflytek.inputmethod.adapter.entity.parser.SettingUnitParser;
import com.iflytek.inputmethod.newui.view.skin.IniSkin;
import com.iflytek.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Loader to load configs from relative file
 *
 */
public final class ConfigLoader
{
    /** the client context */
    private Context context;

    /** the config parser used to parse any config data */
    private ConfigParser parser;

    /** background task sink */
    private Sink sink;

    /**
     * Constructor takes context
     * @param ctx   context
     */
    public ConfigLoader(final Context ctx)
    {
        this.context = ctx;
        this.parser = new ConfigParser();
    }

    /**
     * Load service config file {@code config_service.ini}
     * @return  the config data
     */
    public final FloatMap loadConfig()
    {
        String path = AdapterConstants.dirName + "config_service.ini";
        IniSkin skin = new IniSkin(context, path, true);
        return parser.parseConfig(skin);
    }

    /**
     * Load all condition items adapters will work on
     * @param pluginType  adapter type(plugin type)
     * @param weight  weight given to the items read from the assets
     * @return  adapter list
     */
    public final ArrayList loadAdapters(final int pluginType, final float weight)
    {
        ArrayList result = new ArrayList();
        String path = AdapterConfigFiles.getRelativeConfigPath(pluginType);
        ArrayList temp = (path == null) ? null : loadEntries(path, pluginType, true, weight);
        if ((temp != null) && !temp.isEmpty())
        {
            result.addAll(temp);
        }
        ConditionItem item = getLatest(pluginType);
        if (item != null) {
            if ((temp == null) || temp.isEmpty())
            {
                result.add(item);
            } else {
                float ratio = item.getWeight();
                if (ratio <= weight) {
                    String oldIniPath = AdapterConfigFiles.getConfigPath(context, pluginType);
                    String realIniPath = item.getValue();
                    FileUtils.deleteFile(oldIniPath);
                    FileUtils.deleteFile(realIniPath);
                } else {
                    result.clear();
                    result.add(item);
                }
            }
        }

        return result;
    }

    /**
     * Load all possible entries that could be adapted
     * @param path the path of the config file
     * @param pluginType adapter type(plugin type)
     * @param asserts true if entries locate in asserts directory
     * @param ratio the weight set on each entry read from the assets
     * @return  all domain adapter items
     */
    private  ArrayList loadEntries(final String path, final int pluginType, final boolean asserts, final float ratio)
    {
        IniSkin skin = new IniSkin(context, path, asserts);
        if (skin.isLoaded())
        {
            return null;
        }

        ArrayList tempList = new ArrayList();
        ArrayList defaultList = new ArrayList();
        TreeMap listMap = skin.getSections();
        Iterator it = listMap.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry entry = (Map.Entry) it.next();
            String tagId = (String) entry.getKey();
            ConditionItem item = parser.parseAdapterData(skin, tagId);
            if (item == null)
            {
                continue;
            }

            if (asserts)
            {
                item.setWeight(ratio);
            }
            if (item.matchesTelephone())
            {
                item.setExtra(tagId);
                tempList.add(item);
            }
            else
            {
                if (item.matchesDefault())
                {
                    item.setExtra(tagId);
                    defaultList.add(item);
                }
                else
                {
                    if (!asserts)
                    {
                        FileUtils.deleteFile(new File(path));
                        FileUtils.deleteFile(new File(item.getValue()));
                    }
                }
            }
        }

        return (tempList.isEmpty() && (pluginType == 1)) ? defaultList
                : tempList;
    }

    /**
     * Set sink to this loader
     * @param out   object taking charge of updating this loader
     */
    public final void setSink(final Sink out)
    {
        this.sink = out;
    }

    /**
     * Retrieve the latest version of adapter item for plugin
     * @param pluginType    the adapter type(plugType)
     * @return  the latest configuration item of this adapter
     */
    public final ConditionItem getLatest(final int pluginType)
    {
        ConditionItem item = null;
        String path = AdapterConfigFiles.getConfigPath(context, pluginType);
        if (path != null)
        {
            ArrayList list = loadEntries(path, pluginType, false, 0);
            item = ((list == null) || list.isEmpty()) ? null : (ConditionItem) list.get(0);
        }

        return item;
    }

    /**
     * Load this adapter's configs and encapsulate into an adapterData object
     * @param pluginType    the adapter type
     * @param iniFilePath   the path of config file
     * @param asserts       true if the file locates in the assets
     * @return  the adapter data model
     */
    public final AdapterBase buildAdapterData(final int pluginType, final String iniFilePath,
                                        final boolean asserts)
    {
        AdapterBase result = null;
        switch (pluginType)
        {
        case 1:
        {
            IniSkin skin = new IniSkin(context, iniFilePath, asserts);
            result = parser.parseKeyMapping(skin);
        }
            break;

        case 2:
        {
            SettingFileParser filesParser = new SettingFileParser(context, iniFilePath, asserts);
            new NullSettingParser();
            TreeMap settingsFileMap = filesParser.isLoaded() ? null : filesParser.getSettingFiles();
            if (settingsFileMap == null)
            {
                return null;
            }

            result = new AdapterSettings();
            SettingUnitParser parser = new SettingUnitParser();
            Iterator it = settingsFileMap.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry entry = (Map.Entry) it.next();
                String group = (String) entry.getKey();
                ArrayList fileList = (ArrayList) entry.getValue();
                for (int n = 0; n < fileList.size(); ++n)
                {
                    TreeMap temp = (TreeMap) parser.parse((TreeMap) fileList.get(n));
                    ((AdapterSettings) result).putGroup(group, temp);
                }
            }

        }
            break;

        default:
            break;
        }

        return result;
    }
}
