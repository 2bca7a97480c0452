/*
 * Parses a package's information INI file into an ExpressionInfo. parseAttribute stores the
 * top-level keys in fields. parseData copies them into the info object and turns the preview into
 * a path under the package directory. Then, for each name in CONTENT, it reads that section and
 * adds one ExpressionSubInfo through addSubInfo. getData returns the info object that createData
 * made.
 */
package com.iflytek.inputmethod.expression.parser;

import com.iflytek.inputmethod.expression.ExpressionPaths;
import com.iflytek.inputmethod.expression.IniFile;
import com.iflytek.inputmethod.expression.IniParser;
import com.iflytek.inputmethod.expression.IniSectionProvider;
import com.iflytek.inputmethod.expression.cache.ExpressionInfo;
import com.iflytek.inputmethod.expression.cache.ExpressionSubInfo;
import com.iflytek.inputmethod.newui.entity.newparser.impl.element.ElementParser;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.io.File;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * INI Parser for information file.
 * Parse out an entity of <code>ExpressionInfo</code>
 * @see <code>ExpressionInfo</code>, <code>ExpressionSubInfo</code>
 */
public final class ExpressionInfoParser extends ElementParser
{

    /**
     * path is the package directory below ExpressionPaths.expressionDir and is prefixed to the
     * preview. srcfile is searched for content sections.
     */
    public ExpressionInfoParser(IniFile srcfile, String path)
    {
        subParser = new IniSectionProvider();
        source = srcfile;
        dir = path;
    }

    /** 
     * Builds an <code>ExpressionSubInfo</code> object from one content section
     * and adds it to the <code>ExpressionInfo</code> object
     */
    private void addSubInfo(TreeMap infoNodesTreeMap)
    {
        // The sub fields are reset for each section, so a key missing from one section leaves its
        // default value. SUPPORT_VERSION_MIN starts at 0 here, not -1,
        // and a non-numeric value throws NumberFormatException. Keys match case-insensitively and
        // unknown keys are ignored.
        subName = null;
        subDir = null;
        subSupport = null;
        subSupportVersionMin = 0;
        for (Iterator iterator = infoNodesTreeMap.keySet().iterator(); iterator.hasNext(); )
        {
            String keyString = (String)iterator.next();
            String valueString = (String)infoNodesTreeMap.get(keyString);
            if (keyString.equalsIgnoreCase("NAME"))
            {
                subName = valueString;
            } else
            if (keyString.equalsIgnoreCase("DIR"))
            {
                subDir = valueString;
            } else
            if (keyString.equalsIgnoreCase("SUPPORT"))
            {
                subSupport = valueString;
            } else
            if (keyString.equalsIgnoreCase("SUPPORT_VERSION_MIN"))
                subSupportVersionMin = Integer.valueOf(valueString).intValue();
        }

        // Sub-infos are appended in CONTENT order, which ExpressionInfo.buildInfoList later pairs
        // with the group list by position.
        ExpressionSubInfo subInfo = new ExpressionSubInfo();
        subInfo.setOtherName(subName);
        subInfo.setDir(subDir);
        subInfo.setSupport(subSupport);
        subInfo.setSupportVersionMin(subSupportVersionMin);
        info.getSubInfos().add(subInfo);
    }

    @Override
    protected final void createData()
    {
        info = new ExpressionInfo();
    }

    @Override
    protected final void parseSelector(TreeMap treemap, TreeMap treemap1)
    {
    }

    /** Stores the package-level attributes of the information file */
    @Override
    protected final boolean parseAttribute(String name, String value)
    {
        // Keys match case-insensitively, and every key, known or not, is reported as handled. A
        // NAME here is the package name, while NAME inside a content section becomes the
        // sub-info's other name.
        if (name.equalsIgnoreCase("VERSION"))
        {
            version = SkinUtils.parseFloat(value);
        } else if (name.equalsIgnoreCase("PLATFORM"))
        {
            platform = value;
        } else if (name.equalsIgnoreCase("NAME"))
        {
            this.name = value;
        } else if (name.equalsIgnoreCase("AUTHOR"))
        {
            author = value;
        } else if (name.equalsIgnoreCase("PREVIEW"))
        {
            preview = value;
        } else if (name.equalsIgnoreCase("ID"))
        {
            id = value;
        } else if (name.equalsIgnoreCase("DESCRIPTION"))
        {
            description = value;
        } else if (name.equalsIgnoreCase("CONTENT"))
        {
            // Only the names are kept here; parseData reads the sections they name.
            contentNames = SkinUtils.splitString(value, ',');
        } else if (name.equalsIgnoreCase("BASE"))
        {
            baseDir = value;
        } else if (name.equalsIgnoreCase("FLYIME_MIN_VERSION"))
        {
            flyImeMinVersion = value;
        }
        return true;
    }

    @Override
    protected final void createPreParser()
    {
    }

    /** Fills the expression information, then parses each content section listed in the information file */
    @Override
    protected final void parseData(TreeMap preprocess, TreeMap unparse)
    {
        super.parseData(preprocess, unparse);
        // Fields the file left unset pass on as null, or as 0 for version.
        info.setName(name);
        info.setAuthor(author);
        info.setResId(id);
        info.setDescription(description);
        info.setPlatform(platform);
        // No separator is added between dir and preview, so dir must end in one: dir pkg/ and
        // preview p.png give expressionDir/pkg/p.png. A missing PREVIEW appends the text null.
        preview = (new StringBuilder(String.valueOf(ExpressionPaths.expressionDir))).append(File.separator).append(dir).append(preview).toString();
        info.setPreview(preview);
        info.setVersion(version);
        info.setBaseDir(baseDir);
        info.setFlyImeMinVersion(flyImeMinVersion);
        // Without CONTENT no sub-infos are added.
        if (contentNames != null)
        {
            String ds[] = contentNames;
            int subLen = ds.length;
            for (int i = 0; i < subLen; i++)
            {
                String s1 = ds[i];
                TreeMap infoTreeMap = subParser.getSection(source, s1);
                // A listed section that is absent is skipped, so the sub-info list can be shorter
                // than CONTENT and later entries move up a position.
                if (infoTreeMap != null)
                    addSubInfo(infoTreeMap);
            }
        }
    }

    @Override
    protected final Object getData()
    {
        return info;
    }

    protected String platform;
    /**
     * Read with SkinUtils.parseFloat, and stays 0 when VERSION is absent.
     */
    protected float version;
    protected String name;
    protected String author;
    protected String preview;
    protected String id;
    /**
     * Scratch values for the content section being read, reset by addSubInfo each time.
     */
    protected String subName;
    protected String subDir;
    protected String subSupport;
    protected int subSupportVersionMin;
    protected String flyImeMinVersion;
    protected String description;
    private ExpressionInfo info;
    private String contentNames[];
    private IniParser subParser;
    private IniFile source;
    private String dir;
    /**
     * The BASE value, passed to info unchanged.
     */
    private String baseDir;
}
