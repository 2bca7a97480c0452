package com.iflytek.inputmethod.adapter.keyhandler;

import com.iflytek.inputmethod.adapter.AdapterConstants;
import com.iflytek.inputmethod.adapter.entity.data.AdapterBase;
import com.iflytek.inputmethod.adapter.entity.data.ConditionItem;
import com.iflytek.inputmethod.adapter.entity.data.FloatMap;
import com.iflytek.inputmethod.adapter.entity.parser.AdapterInfoParser;
import com.iflytek.inputmethod.adapter.entity.parser.AdapterListParser;
import com.iflytek.inputmethod.adapter.entity.parser.HkAdapterParser;
import com.iflytek.inputmethod.newui.entity.newparser.api.ResourceMapLoader;
import com.iflytek.inputmethod.newui.entity.newparser.impl.datasource.SkinDataSource;
import com.iflytek.inputmethod.newui.view.skin.IniSkin;

import java.util.TreeMap;

/**
 * The parser parsing all relative configurations including service config, KeyMapping config and some others
 *
 */
public final class ConfigParser
{
    /** internal loader reading section maps from ini files */
    private ResourceMapLoader entityParser;

    /**
     * Default constructor
     */
    public ConfigParser()
    {
        entityParser = new SkinDataSource();
    }

    /**
     * Parse config data, read from <b>config_service.ini</b>, through an {@link IniSkin} instance,
     * by a {@link AdapterListParser parser}
     * @param config    data instance read all config info from device disc
     * @return  the parsed parameters weight mapping
     */
    public final FloatMap parseConfig(final IniSkin config)
    {
        FloatMap result = null;
        TreeMap resultMap = entityParser.loadMap(config, AdapterConstants.serviceKey);

        if (resultMap != null)
        {
            SkinTreeLoader treeLoader = new SkinTreeLoader(this, config);
            AdapterListParser parser = new AdapterListParser(treeLoader);
            result = (FloatMap) parser.parse(resultMap);
        }

        return result;
    }

    /**
     * Parse one section in one INI file
     * @param file  parse the whole file
     * @param section   the section matches the new config item to parse
     * @return  the config parsed
     */
    public final ConditionItem parseAdapterData(final IniSkin file, final String section)
    {
        ConditionItem result = null;
        TreeMap temp = entityParser.loadMap(file, section);
        if (temp != null)
        {
            AdapterInfoParser parser = new AdapterInfoParser();
            result = (ConditionItem) parser.parse(temp);
        }

        return result;
    }

    /**
     * Parse H-K config data, from the <b>Key_Mapping</b> section
     * @param config    configuration reader reading the H-K configuration sections
     * @return  the h-k adapter instance contains all adaption
     */
    public final AdapterBase parseKeyMapping(final IniSkin config)
    {
        AdapterBase result = null;
        TreeMap resultMap = entityParser.loadMap(config, "Key_Mapping");

        if (resultMap != null)
        {
            GuardedSkinTreeLoader treeLoader = new GuardedSkinTreeLoader(this, config);
            HkAdapterParser parser = new HkAdapterParser(treeLoader);
            result = (AdapterBase) parser.parse(resultMap);
        }

        return result;
    }

}
