/*
 * Reads an expression pack laid out as a directory holding info.xml and PNG images, and turns it
 * into the cache models of ExpressionConvertor. loadPackage checks a directory by pulling the pack
 * id and icon from info.xml and confirming that the icon file exists. Each build method casts its
 * argument to ExpressionPackInfo and returns null when that argument is null. buildCategory and
 * buildPackage strip the last extension from each pack name the same way, and copyResources
 * appends ".png" to each category name to find the image to copy.
 */
package com.iflytek.inputmethod.expressionconvert.convert;

import android.util.Xml;

import com.iflytek.cache.entity.ExpressionInfoCacheData;
import com.iflytek.inputmethod.expression.cache.ExpressionGroup;
import com.iflytek.inputmethod.expression.cache.ExpressionInfo;
import com.iflytek.inputmethod.expression.cache.ExpressionItem;
import com.iflytek.inputmethod.expression.cache.ExpressionSubInfo;
import com.iflytek.inputmethod.expressionconvert.api.PackageSource;
import com.iflytek.inputmethod.expressionconvert.impl.XmlPackageParser;
import com.iflytek.inputmethod.expressionconvert.model.ExpressionCategory;
import com.iflytek.inputmethod.expressionconvert.model.ExpressionList;
import com.iflytek.inputmethod.expressionconvert.model.ExpressionName;
import com.iflytek.inputmethod.expressionconvert.model2.ExpressionPack;
import com.iflytek.inputmethod.expressionconvert.model2.ExpressionPackInfo;
import com.iflytek.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XmlExpressionSource extends ExpressionConvertor implements PackageSource
{
    /**
     * Returns null when the path is null or missing, or when parsing or reading fails. Otherwise
     * the pkg_id text becomes the version and the icon text becomes the path, and tags that never
     * appear leave their fields unset.
     */
    private static ExpressionPackInfo parseInfoXml(String infoPath)
    {
        ExpressionPackInfo packInfo = null;
        if (infoPath != null && (new File(infoPath)).exists())
        {
            XmlPullParser xpp = Xml.newPullParser();
            FileInputStream inputStream = null;
            try
            {
                inputStream = new FileInputStream(infoPath);
                xpp.setInput(inputStream, "UTF-8");
                int event = xpp.getEventType();
                while (event != XmlPullParser.END_DOCUMENT)
                {
                    switch (event)
                    {
                        case XmlPullParser.START_DOCUMENT:
                            // START_DOCUMENT is the first event, so packInfo exists before any
                            // START_TAG case dereferences it.
                            packInfo = new ExpressionPackInfo();
                            event = xpp.next();
                            break;
                        case XmlPullParser.START_TAG:
                            if (xpp.getName().equals("pkg_id"))
                            {
                                // next() moves from the start tag to its text; the null check
                                // covers a tag that yields no text there.
                                xpp.next();
                                String versionStr = xpp.getText();
                                if (versionStr != null)
                                {
                                    // Example: <pkg_id>12</pkg_id> sets version 12, which later
                                    // becomes the "Sg_12" path and resource id.
                                    packInfo.setVersion(Integer.parseInt(versionStr));
                                }
                            }
                            else if (xpp.getName().equals("icon"))
                            {
                                xpp.next();
                                String icon = xpp.getText();
                                if (icon != null)
                                {
                                    packInfo.setPath(icon);
                                }
                            }
                            // Advances past the text just read, or past the start tag of any other
                            // element; every branch calls next(), so the loop always progresses.
                            event = xpp.next();
                            break;
                        case XmlPullParser.END_TAG:
                            event = xpp.next();
                            break;
                        default:
                            event = xpp.next();
                            break;
                    }
                }
            }
            catch (XmlPullParserException e)
            {
                // A parse or read error discards partly filled info, so callers get the same null
                // as for a missing file.
                packInfo = null;
            }
            catch (IOException e)
            {
                packInfo = null;
            }
            finally
            {
                if (inputStream != null)
                {
                    try
                    {
                        inputStream.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        return packInfo;
    }

    /**
     * Builds the list entry for one pack directory, or returns null when info.xml is missing or
     * unparseable, or when the icon file does not exist. Example: "/a/pack" with version 3 and
     * icon "i.png" gives key "/a/pack", path "Sg_3" and thumb "/a/pack/i.png".
     */
    @Override
    public com.iflytek.inputmethod.expressionconvert.model.ExpressionItem loadPackage(String srcPath)
    {
        com.iflytek.inputmethod.expressionconvert.model.ExpressionItem result = null;
        // File.separator followed by "/info.xml" gives a doubled slash such as
        // "/a/pack//info.xml", which the file system treats as one.
        String infoPath = srcPath + File.separator + "/info.xml";
        File file = new File(infoPath);
        if (file.exists())
        {
            ExpressionPackInfo packInfo = parseInfoXml(infoPath);
            if (packInfo != null)
            {
                result = new com.iflytek.inputmethod.expressionconvert.model.ExpressionItem();
                result.setKey(srcPath);
                result.setPath("Sg_" + packInfo.getVersion());

                String thumbPath = srcPath + File.separator + packInfo.getPath();
                file = new File(thumbPath);
                if (file.exists())
                {
                    result.setThumb(thumbPath);
                }
                else
                {
                    // A missing icon rejects the whole pack rather than yielding an entry without
                    // a thumb.
                    return null;
                }
            }
        }
        return result;
    }

    /**
     * Hands the inherited loadCategory the info.xml path rather than the directory; the zip source
     * passes its archive path itself.
     */
    @Override
    public ExpressionCategory loadConfig(String srcPath)
    {
        return loadCategory(srcPath + File.separator + "/info.xml");
    }

    /**
     * Copies each "<name>.png" from the pack directory into outputPath/custom_default/res,
     * stopping at the first failed copy, then copies the preview image straight into outputPath.
     * Returns false when any copy fails. Example: name "smile" goes from "pack/smile.png" to
     * "out/custom_default//res/smile.png".
     */
    @Override
    protected boolean copyResources(String packagePath, String outputPath, ExpressionCategory category)
    {
        boolean result = true;
        String defaultPath = outputPath + File.separator + "custom_default" + File.separator;
        ExpressionInfo expressionInfo = category.getSource();
        for (ExpressionName expressionName : category.getExpressions().getItems())
        {
            String from = packagePath + File.separator + expressionName.getName() + ".png";
            String to = defaultPath + File.separator + "res" + File.separator + expressionName.getName()+ ".png";
            if (!FileUtils.copyFile(from, to, true))
            {
                result = false;
                break;
            }
        }

        // The preview is copied only after every expression image succeeded, so a false result may
        // leave some images already copied.
        if (result)
        {
            String from = packagePath + File.separator + expressionInfo.getPreview() + ".png";
            String to = outputPath + File.separator + expressionInfo.getPreview() + ".png";
            result = FileUtils.copyFile(from, to, true);
        }
        return result;
    }

    /**
     * Returns the parser's result for the file, or null when the path is null or missing; the
     * build methods below cast their argument to ExpressionPackInfo.
     */
    @Override
    protected Object loadInfo(String srcPath)
    {
        if (srcPath != null && (new File(srcPath)).exists())
        {
            return new XmlPackageParser().parseXml(srcPath);
        }
        return null;
    }

    /**
     * Grid size is "3x5" when isTw is set and "3x4" otherwise; the group's type is the support's
     * id.
     */
    @Override
    protected ExpressionGroup buildPackage(Object info, ConvertorSupport support, boolean isTw)
    {
        ExpressionPackInfo exist = (ExpressionPackInfo) info;
        if (exist != null)
        {
            ExpressionGroup cache = new ExpressionGroup();
            cache.setType(support.id);
            if (isTw)
            {
                cache.setSize("3x5");
            }
            else
            {
                cache.setSize("3x4");
            }

            List<ExpressionPack> items = exist.getItems();
            ArrayList<ExpressionItem> list = new ArrayList<ExpressionItem>();
            // Index is the pack path, title is the full name, and image path is the name up to its
            // last dot. For example, "smile.gif" gives title "smile.gif" and image path "smile",
            // and "a.b.png" gives image path "a.b".
            for (ExpressionPack pack : items)
            {
                ExpressionItem item = new ExpressionItem();
                item.setIndex(pack.getPath());
                item.setMapping(null);
                String path = pack.getName();
                item.setTitle(path);
                if (path.contains("."))
                {
                    path = path.substring(0, path.lastIndexOf("."));
                }
                item.setImagePath(path);
                list.add(item);
            }
            cache.setItems(list);
            return cache;
        }
        return null;
    }

    /**
     * Produces one name per pack item, in item order, with the last extension removed by the same
     * rule buildPackage uses for image paths.
     */
    @Override
    protected ExpressionList buildCategory(Object info)
    {
        ExpressionPackInfo exist = (ExpressionPackInfo) info;
        if (exist != null)
        {
            ExpressionList descriptor = new ExpressionList();
            List<ExpressionName> names = new ArrayList<ExpressionName>();
            List<ExpressionPack> packs = exist.getItems();
            for (ExpressionPack pack : packs)
            {
                ExpressionName name = new ExpressionName();
                String nameStr = pack.getName();
                if (nameStr.contains("."))
                {
                    nameStr = nameStr.substring(0, nameStr.lastIndexOf("."));
                }
                name.setName(nameStr);
                names.add(name);
            }
            descriptor.setItems(names);
            return descriptor;
        }
        return null;
    }

    /**
     * Builds the descriptor with one sub entry per support, whose dir is "custom" plus that
     * support's suffix. It also sets a fixed platform, version and author, uses the info's path
     * without extension as the preview, and sets "Sg_" plus the version as the resource id, the
     * same string loadPackage sets as path.
     */
    @Override
    protected ExpressionInfo buildDescriptor(Object info)
    {
        ExpressionPackInfo exist = (ExpressionPackInfo) info;
        if (exist != null)
        {
            ExpressionInfo descriptor = new ExpressionInfo();
            // When supports is null the descriptor gets no per-app sub entries.
            if (supports != null)
            {
                ArrayList<ExpressionInfoCacheData> list = new ArrayList<ExpressionInfoCacheData>();
                for (ConvertorSupport support : supports)
                {
                    ExpressionInfoCacheData support1 = new ExpressionInfoCacheData();
                    support1.setOtherName(exist.getName());
                    support1.setDir("custom" + support.dirSuffix);
                    support1.setSupport(support.packageName);
                    support1.setSupportVersionMin(support.minVersion);
                    list.add(support1);
                }
                descriptor.load(list);
            }
            descriptor.setPlatform("android");
            descriptor.setVersion(1.0f);
            descriptor.setName(exist.getName());
            descriptor.setAuthor("iFlytek");
            // Requires a non-null path from the info, since contains is called on it.
            String path = exist.getPath();
            if (path.contains("."))
            {
                path = path.substring(0, path.lastIndexOf("."));
            }
            descriptor.setPreview(path);
            descriptor.setResId("Sg" + "_" + exist.getVersion());

            // Base dir is the first sub info's dir when at least one exists, and null otherwise,
            // including when supports is null.
            List<ExpressionSubInfo> subList = descriptor.getSubInfos();
            if (subList != null && subList.size() > 0)
            {
                descriptor.setBaseDir(subList.get(0).getDir());
            }
            else
            {
                descriptor.setBaseDir((String) null);
            }
            return descriptor;
        }
        return null;
    }
}
