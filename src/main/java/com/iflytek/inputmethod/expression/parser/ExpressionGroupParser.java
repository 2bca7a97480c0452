/*
 * Parses one group section of an expression INI file into an ExpressionGroup and finds where each
 * child's image lives on disk. parseGroup records the orientation and hands the section map to the
 * inherited parseMaps. Of the hooks overridden here, createData makes the empty group,
 * parseAttribute keeps TYPE, CHILDREN and SIZE, parseData turns each listed child section into an
 * ExpressionItem, and getData returns the group. parseData reads fields that only parseAttribute
 * sets. Those fields, like baseDir and folder, keep their values on this instance from one parse
 * to the next.
 */
package com.iflytek.inputmethod.expression.parser;

import com.iflytek.inputmethod.expression.ExpressionLoader;
import com.iflytek.inputmethod.expression.ExpressionPaths;
import com.iflytek.inputmethod.expression.IniFile;
import com.iflytek.inputmethod.expression.IniParser;
import com.iflytek.inputmethod.expression.IniSectionProvider;
import com.iflytek.inputmethod.expression.cache.ExpressionGroup;
import com.iflytek.inputmethod.expression.cache.ExpressionItem;
import com.iflytek.inputmethod.newui.entity.newparser.impl.element.ElementParser;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class ExpressionGroupParser extends ElementParser
{

    /**
     * srcfile is searched for child sections, and imgDir is the package folder below
     * ExpressionPaths.expressionDir. baseDir, resources and dir go to the loader, and dir also
     * names the owner folder used for fallback paths.
     */
    public ExpressionGroupParser(IniFile srcfile, String baseDir, String imgDir, Map resources, String dir)
    {
        subParser = new IniSectionProvider();
        type = -1;
        resolver = new ExpressionLoader();
        source = srcfile;
        this.baseDir = baseDir;
        folder = imgDir;
        this.resources = resources;
        ownerName = dir;
    }

    public final ExpressionGroup parseGroup(TreeMap groupNodesTreeMap, boolean isLand)
    {
        // land must be set before parsing because parseData chooses between the res and res_land
        // search from it.
        land = isLand;
        return (ExpressionGroup)parseMaps(groupNodesTreeMap, null);
    }

    @Override
    protected final void createData()
    {
        group = new ExpressionGroup();
    }

    @Override
    protected final void parseSelector(TreeMap treemap, TreeMap treemap1)
    {
    }

    @Override
    protected final boolean parseAttribute(String name, String value)
    {
        if (name.equalsIgnoreCase("TYPE"))
        {
            // A non-numeric TYPE throws NumberFormatException from Integer.parseInt.
            type = Integer.parseInt(value);
        } else
        if (name.equalsIgnoreCase("CHILDREN"))
        {
            children = SkinUtils.splitString(value, ',');
        } else
        if (name.equalsIgnoreCase("SIZE"))
            size = value;
        // Every attribute, known or not, is reported as handled.
        return true;
    }

    @Override
    protected final void createPreParser()
    {
    }

    /** 1. Get the Group Node */
    @Override
    protected final void parseData(TreeMap props, TreeMap extra)
    {
        super.parseData(props, extra);
        // type is -1 and size is null unless this parse or an earlier one on this instance set
        // them.
        group.setType(type);
        group.setSize(size);
        // Without CHILDREN the group stays empty.
        if (children != null)
        {
            String as[] = children;
            int i = as.length;
            for (int j = 0; j < i; j++)
            {
                String childNodeName = as[j];
                // Reset for each child so that a key missing from this child's section does not
                // inherit the previous child's value.
                title = null;
                image = null;
                mapping = null;

                /**
                 * 2. Read the title, image and mapping of each child expression of the group
                 */
                TreeMap nodeTreeMap = subParser.getSection(source, childNodeName);
                // A child whose section is absent still yields an item, with only its id and index
                // set.
                if (nodeTreeMap != null)
                {
                    for (Iterator subIterator = nodeTreeMap.keySet().iterator(); subIterator.hasNext();)
                    {
                        String keyString = (String)subIterator.next();
                        String valueString = (String)nodeTreeMap.get(keyString);
                        if (keyString.equalsIgnoreCase("TITLE"))
                            title = valueString;
                        else
                        if (keyString.equalsIgnoreCase("IMAGE"))
                            image = valueString;
                        else
                        if (keyString.equalsIgnoreCase("MAPPING"))
                            mapping = valueString;
                    }
                }

                /**
                 * 3. Take the expression ID, title, image path, mapping and other information to build Expression Item object.
                 */
                ExpressionItem item = new ExpressionItem();
                if (childNodeName != null)
                    item.setId(childNodeName);
                if (title != null)
                    item.setTitle(title);
                if (image != null)
                {
                    // The tag keeps the raw IMAGE value, before any path resolution.
                    item.setTag(image);
                    // The paths below are built by plain concatenation, so both folders need a
                    // trailing separator. The fields are changed in place and keep the separator
                    // for later children.
                    if (!baseDir.endsWith(File.separator))
                        baseDir = (new StringBuilder(String.valueOf(baseDir))).append(File.separator).toString();
                    if (!folder.endsWith(File.separator))
                        folder = (new StringBuilder(String.valueOf(folder))).append(File.separator).toString();
                    boolean isAvaliable = true;

                    /**
                     * 4. Resolve the image through the loader, then look for it under res (res_land in landscape)
                     *      of this folder, falling back to the owner's folder beside it;
                     *      in landscape also fall back to res of both folders.
                     */
                    if (!land)
                    {
                        String imagePath1 = null;
                        imagePath1 = resolver.resolveImagePath(image, land, baseDir, resources, ownerName);
                        // When the loader finds no image, the item keeps a null path but is still
                        // added to the group.
                        if (imagePath1 == null)
                        {
                            isAvaliable = false;
                            item.setImagePath(null);
                        }
                        if (isAvaliable)
                        {
                            String fld = folder;
                            // Example: folder packs/abc/ and resolved name a.png give
                            // expressionDir/packs/abc/res/a.png.
                            if ((new File((new StringBuilder(String.valueOf(ExpressionPaths.expressionDir))).append(File.separator).append(folder).append("res").append(File.separator).append(imagePath1).toString())).exists())
                            {
                                item.setImagePath((new StringBuilder(String.valueOf(ExpressionPaths.expressionDir))).append(File.separator).append(folder).append("res").append(File.separator).append(imagePath1).toString());
                            } else
                            {
                                // Drops the last part of folder and puts the owner folder in its
                                // place. packs/abc/ splits into packs and abc, giving packs/
                                // followed by ownerName and a separator. A one-part folder gives
                                // just ownerName and a separator.
                                String parts[] = fld.split(File.separator);
                                String tmp = "";
                                for (int k = 0; k < parts.length - 1; k++)
                                    tmp = (new StringBuilder(String.valueOf(tmp))).append(parts[k]).append(File.separator).toString();

                                String s2 = (new StringBuilder(String.valueOf(tmp))).append(ownerName).append(File.separator).toString();
                                // This owner-folder path is stored without checking that the file
                                // exists.
                                item.setImagePath((new StringBuilder(String.valueOf(ExpressionPaths.expressionDir))).append(File.separator).append(s2).append("res").append(File.separator).append(imagePath1).toString());
                            }
                        }
                    } else
                    {
                        String imagePath = null;
                        imagePath = resolver.resolveImagePath(image, land, baseDir, resources, ownerName);
                        if (imagePath == null)
                        {
                            isAvaliable = false;
                            item.setImagePath(null);
                        }
                        if (isAvaliable)
                        {
                            String fld = folder;
                            if ((new File((new StringBuilder(String.valueOf(ExpressionPaths.expressionDir))).append(File.separator).append(folder).append("res_land").append(File.separator).append(imagePath).toString())).exists())
                            {
                                item.setImagePath((new StringBuilder(String.valueOf(ExpressionPaths.expressionDir))).append(File.separator).append(folder).append("res_land").append(File.separator).append(imagePath).toString());
                            } else
                            {
                                // Derives the owner folder the same way as the portrait branch
                                // does.
                                String parts[] = fld.split(File.separator);
                                String tmp = "";
                                for (int k = 0; k < parts.length - 1; k++)
                                    tmp = (new StringBuilder(String.valueOf(tmp))).append(parts[k]).append(File.separator).toString();

                                String s2 = (new StringBuilder(String.valueOf(tmp))).append(ownerName).append(File.separator).toString();
                                if ((new File((new StringBuilder(String.valueOf(ExpressionPaths.expressionDir))).append(File.separator).append(s2).append("res_land").append(File.separator).append(imagePath).toString())).exists())
                                {
                                    item.setImagePath((new StringBuilder(String.valueOf(ExpressionPaths.expressionDir))).append(File.separator).append(s2).append("res_land").append(File.separator).append(imagePath).toString());
                                } else
                                if ((new File((new StringBuilder(String.valueOf(ExpressionPaths.expressionDir))).append(File.separator).append(folder).append("res").append(File.separator).append(imagePath).toString())).exists())
                                {
                                    item.setImagePath((new StringBuilder(String.valueOf(ExpressionPaths.expressionDir))).append(File.separator).append(folder).append("res").append(File.separator).append(imagePath).toString());
                                } else
                                if ((new File((new StringBuilder(String.valueOf(ExpressionPaths.expressionDir))).append(File.separator).append(s2).append("res").append(File.separator).append(imagePath).toString())).exists())
                                {
                                    item.setImagePath((new StringBuilder(String.valueOf(ExpressionPaths.expressionDir))).append(File.separator).append(s2).append("res").append(File.separator).append(imagePath).toString());
                                }
                            }
                        }
                    }
                }
                if (mapping != null)
                    item.setMapping(mapping);
                // Every item's index is the group type, which is -1 when TYPE was absent.
                item.setIndex(type);
                // Items are added in CHILDREN order, and a name listed twice gives two items.
                group.addItem(item);
            }

        }
    }

    @Override
    protected final Object getData()
    {
        return group;
    }

    /**
     * Per-child scratch values, reset before each child section is read.
     */
    protected String title;
    protected String image;
    protected String mapping;
    protected int type;
    /**
     * Gains a trailing separator during parsing, and the loader receives the adjusted value.
     */
    protected String baseDir;
    private ExpressionGroup group;
    /**
     * Child section names from CHILDREN, split at commas, kept across parses on this instance.
     */
    private String children[];
    private String size;
    private IniParser subParser;
    private ExpressionLoader resolver;
    private IniFile source;
    /**
     * Package folder below expressionDir. Its last part is swapped for ownerName to find the owner
     * folder.
     */
    private String folder;
    private Map resources;
    private String ownerName;
    private boolean land;
}
