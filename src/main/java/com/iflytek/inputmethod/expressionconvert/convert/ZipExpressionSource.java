/*
 * Reads an expression pack stored as a zip archive and turns it into the cache models of
 * ExpressionConvertor. loadBundle reads the archive into a ThemePackage named after the archive
 * file and rejects it when it has no items; loadPackage and loadInfo both go through it, and each
 * build method casts its argument to ThemePackage. buildDescriptor has to run before
 * copyResources: it sets the sizeVariant field from the pack's isLarge flag and refills the
 * inherited supports list, and copyResources reads sizeVariant to choose which entries to extract.
 * Large packs use "large" GIFs and other packs use "thumb" PNGs.
 */
package com.iflytek.inputmethod.expressionconvert.convert;

import com.iflytek.cache.entity.ExpressionInfoCacheData;
import com.iflytek.inputmethod.expression.cache.ExpressionGroup;
import com.iflytek.inputmethod.expression.cache.ExpressionInfo;
import com.iflytek.inputmethod.expression.cache.ExpressionItem;
import com.iflytek.inputmethod.expression.cache.ExpressionSubInfo;
import com.iflytek.inputmethod.expressionconvert.api.PackageSource;
import com.iflytek.inputmethod.expressionconvert.impl.ZipPackageReader;
import com.iflytek.inputmethod.expressionconvert.zippack.model.ThemePackage;
import com.iflytek.inputmethod.expressionconvert.zippack.model.ZipExpressionItem;
import com.iflytek.inputmethod.expressionconvert.model.ExpressionCategory;
import com.iflytek.inputmethod.expressionconvert.model.ExpressionList;
import com.iflytek.inputmethod.expressionconvert.model.ExpressionName;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public final class ZipExpressionSource extends ExpressionConvertor implements PackageSource
{
    /**
     * Returns null when the path is null, the file is missing or cannot be opened, or holds no images.
     */
    private static ThemePackage loadBundle(String srcPath)
    {
        ThemePackage pack = null;
        if (srcPath != null && (new File(srcPath)).exists())
        {
            InputStream bundleInput = null;
            try
            {
                bundleInput = new FileInputStream(srcPath);
                pack = new ZipPackageReader().readZip(srcPath);
                // named by its archive, as loadPackage keys it; an archive without images holds no pack
                if (pack != null)
                {
                    pack.setDir(new File(srcPath).getName());
                    pack = pack.getItems().isEmpty() ? null : pack;
                }
            }
            catch (FileNotFoundException e)
            {
            }
            finally
            {
                if (bundleInput != null)
                {
                    try
                    {
                        bundleInput.close();
                    }
                    catch (IOException e)
                    {
                    }
                }
            }
        }
        return pack;
    }

    /**
     * Accepts the archive only if it has an entry "<archive file name>/icon.png"; "foo.zip" must
     * contain "foo.zip/icon.png". Path becomes "WX_foo.zip". Thumb is that entry name inside the
     * archive, not a file on disk. Returns null when the file is missing, cannot be opened, or has
     * no such entry or no images.
     */
    @Override
    public com.iflytek.inputmethod.expressionconvert.model.ExpressionItem loadPackage(String srcPath)
    {
        com.iflytek.inputmethod.expressionconvert.model.ExpressionItem result = null;
        // The entry is created up front so its key is set; each failing branch below replaces it
        // with null.
        result = new com.iflytek.inputmethod.expressionconvert.model.ExpressionItem();
        result.setKey(srcPath);

        File file = new File(srcPath);
        if (file.exists())
        {
            // File.separator is "/" on Android, the same separator zip entry names use.
            String path = file.getName() + File.separator + "icon.png";
            ZipFile zipFile = null;
            ZipEntry entry = null;
            try
            {
                zipFile = new ZipFile(srcPath);
                entry = zipFile.getEntry(path);
            }
            catch (IOException ioe)
            {
                // An open failure leaves entry null, so the check below rejects the pack as well.
                result = null;
            }
            finally
            {
                if (zipFile != null)
                {
                    try
                    {
                        zipFile.close();
                    }
                    catch (IOException ioe)
                    {
                    }
                }
            }
            // loadBundle reopens and reads the whole archive, so this check makes a second pass
            // over it.
            if (entry != null && loadBundle(srcPath) != null)
            {
                result.setPath("WX_" + file.getName());
                result.setThumb(path);
            }
            else
            {
                result = null;
            }
        }
        else
        {
            result = null;
        }
        return result;
    }

    /**
     * Passes the archive path itself, unlike the XML source, which passes its info.xml path.
     */
    @Override
    public ExpressionCategory loadConfig(String srcPath)
    {
        return loadCategory(srcPath);
    }

    /**
     * Streams the archive once. Entries whose names contain sizeVariant.sizeName and end in its
     * extension are written flat into outputPath/custom_default/res under their base name. An
     * entry failing that filter but ending in "icon.png" is written to outputPath, and every other
     * entry is skipped. Returns false on a file-not-found or I/O failure.
     */
    @Override
    protected boolean copyResources(String packagePath, String outputPath, ExpressionCategory category)
    {
        ZipInputStream zipInputStream = null;
        String defaultPath = outputPath + File.separator + "custom_default" + File.separator;
        byte[] buffer = new byte[8192];
        FileOutputStream fos = null;
        try
        {
            zipInputStream = new ZipInputStream(new FileInputStream(packagePath));
            String pattern = String.format(Locale.getDefault(), ".*/(.*\\%s)", sizeVariant.extension);
            for (ZipEntry entry = null; ((entry = zipInputStream.getNextEntry()) != null);)
            {
                String path = entry.getName();
                if (entry.isDirectory())
                {
                    continue;
                }

                // sizeName is matched anywhere in the entry name, so with "thumb" an entry like
                // "x/thumbs/a.png" also passes.
                if (!path.contains(sizeVariant.sizeName) || !path.endsWith(sizeVariant.extension))
                {
                    // With the thumb variant, "foo.zip/icon.png" fails the size filter and lands
                    // here, but "foo.zip/thumb/icon.png" passes it and goes to res instead.
                    if (path.endsWith("icon.png"))
                    {
                        String name = null;
                        if (path != null)
                        {
                            Pattern p = Pattern.compile(".*/(.*\\.png)");
                            Matcher m = p.matcher(path);
                            if (m.find())
                            {
                                name = m.group(1);
                            }
                        }
                        path = outputPath + File.separator + name;
                        File file = new File(path);
                        // createNewFile does nothing for an existing file and the stream then
                        // truncates it, so two entries with the same base name leave only the last
                        // one.
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                        fos = new FileOutputStream(file);
                        while (true)
                        {
                            // read returns -1 at the end of the current entry, so the loop copies
                            // just this entry's bytes.
                            int count = zipInputStream.read(buffer);
                            if (count <= 0)
                            {
                                break;
                            }
                            fos.write(buffer, 0, count);
                        }
                        fos.close();
                        // Nulling fos lets the finally block close only a stream that an exception
                        // left open.
                        fos = null;
                    }
                    continue;
                }

                String name = null;
                if (path != null)
                {
                    Pattern p = Pattern.compile(pattern);
                    Matcher m = p.matcher(path);
                    if (m.find())
                    {
                        name = m.group(1);
                    }
                }
                // defaultPath already ends with a separator, so this gives e.g.
                // "out/custom_default//res/smile.gif".
                path = defaultPath + File.separator + "res" + File.separator + name;
                File file = new File(path);
                file.getParentFile().mkdirs();
                file.createNewFile();
                fos = new FileOutputStream(file);
                while (true)
                {
                    int count = zipInputStream.read(buffer);
                    if (count <= 0)
                    {
                        break;
                    }
                    fos.write(buffer, 0, count);
                }
                fos.close();
                fos = null;
            }
        }
        catch (FileNotFoundException e)
        {
            // Either failure returns false at once, and files already written stay on disk.
            return false;
        }
        catch (IOException e)
        {
            return false;
        }
        finally
        {
            if (zipInputStream != null)
            {
                try
                {
                    zipInputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Set by buildDescriptor to "large"/".gif" or "thumb"/".png" and read by copyResources; after
     * the first call the same object is updated in place.
     */
    private SizeVariant sizeVariant;

    @Override
    protected Object loadInfo(String srcPath)
    {
        return loadBundle(srcPath);
    }

    /**
     * Produces one item per map entry, in the map's iteration order. Index is the key and title is
     * the last path segment. Image path is the base name found by the regex below, or the whole
     * path when it has no dot.
     */
    @Override
    protected ExpressionGroup buildPackage(Object container, ConvertorSupport support, boolean isTw)
    {
        ExpressionGroup destination = null;
        ThemePackage pack = (ThemePackage)container;
        if (pack != null)
        {
            destination = new ExpressionGroup();
            destination.setType(support.id);
            if (isTw)
            {
                destination.setSize("3x5");
            }
            else
            {
                destination.setSize("3x4");
            }

            ArrayList<ExpressionItem> items = new ArrayList<ExpressionItem>();
            Set<Map.Entry<String, ZipExpressionItem>> entries = pack.getItems().entrySet();
            for (Map.Entry<String, ZipExpressionItem> entry : entries)
            {
                ExpressionItem item = new ExpressionItem();
                item.setIndex(entry.getKey());
                item.setMapping(null);
                String path = entry.getValue().getPath();
                // Example: "foo.zip/thumb/smile.png" gives title "smile.png"; without a slash
                // lastIndexOf returns -1 and the whole path becomes the title.
                item.setTitle(path.substring(path.lastIndexOf('/') + 1));
                if (path.contains("."))
                {
                    String imgPath = null;
                    if (path != null)
                    {
                        // The regex needs a slash before the name and stops at the last dot:
                        // "a/smile.png" gives "smile" and "a/b.c.png" gives "b.c". "smile.png"
                        // does not match and leaves the image path null.
                        String pattern = ".*/(.*)\\.";
                        Pattern p = Pattern.compile(pattern);
                        Matcher m = p.matcher(path);
                        if (m.find())
                        {
                            imgPath = m.group(1);
                        }
                    }
                    item.setImagePath(imgPath);
                }
                else
                {
                    item.setImagePath(path);
                }
                items.add(item);
            }

            destination.setItems(items);
        }
        return destination;
    }

    /**
     * Produces one name per item, in the map's value order, derived by the same regex and no-dot
     * rule as buildPackage's image paths.
     */
    @Override
    protected ExpressionList buildCategory(Object container)
    {
        ThemePackage pack = (ThemePackage)container;
        if (pack != null)
        {
            ExpressionList descriptor = new ExpressionList();
            List<ExpressionName> names = new ArrayList<ExpressionName>();
            for (ZipExpressionItem item : pack.getItems().values())
            {
                ExpressionName name = new ExpressionName();
                String nameStr = item.getPath();
                if (nameStr.contains("."))
                {
                    String imgPath = null;
                    if (nameStr != null)
                    {
                        String pattern = ".*/(.*)\\.";
                        Pattern p = Pattern.compile(pattern);
                        Matcher m = p.matcher(nameStr);
                        if (m.find())
                        {
                            imgPath = m.group(1);
                        }
                    }
                    nameStr = imgPath;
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
     * Besides building the descriptor, this sets sizeVariant from isLarge and clears and refills
     * the inherited supports list, so copyResources depends on it having run for the same pack.
     */
    @Override
    protected ExpressionInfo buildDescriptor(Object container)
    {
        ThemePackage pack = (ThemePackage)container;
        if (pack != null)
        {
            ExpressionInfo descriptor = new ExpressionInfo();
            boolean isLarge = pack.isLarge();
            if (isLarge)
            {
                if (sizeVariant == null)
                {
                    sizeVariant = new SizeVariant("large", ".gif");
                }
                else
                {
                    sizeVariant.sizeName = "large";
                    sizeVariant.extension = ".gif";
                }
            }
            else
            {
                if (sizeVariant == null)
                {
                    sizeVariant = new SizeVariant("thumb", ".png");
                }
                else
                {
                    sizeVariant.sizeName = "thumb";
                    sizeVariant.extension = ".png";
                }
            }

            // Both sizes target the same two app packages with dir suffixes "_default" and "_qq";
            // only the ids differ, 6 and 7 for large packs and 1 and 5 otherwise.
            supports.clear();
            if (isLarge)
            {
                supports.add(new ConvertorSupport(6, "_default", "com.tencent.mm", 0));
                supports.add(new ConvertorSupport(7, "_qq", "com.tencent.mobileqq", 60));
            }
            else
            {
                supports.add(new ConvertorSupport(1, "_default", "com.tencent.mm", 0));
                supports.add(new ConvertorSupport(5, "_qq", "com.tencent.mobileqq", 60));
            }

            if (supports != null)
            {
                ArrayList<ExpressionInfoCacheData> list = new ArrayList<ExpressionInfoCacheData>();
                for (ConvertorSupport support : supports)
                {
                    ExpressionInfoCacheData support1 = new ExpressionInfoCacheData();
                    // Each sub entry's dir is "custom" plus the suffix, e.g. "custom_qq".
                    support1.setOtherName(pack.getName());
                    support1.setDir("custom" + support.dirSuffix);
                    support1.setSupport(support.packageName);
                    support1.setSupportVersionMin(support.minVersion);
                    list.add(support1);
                }
                descriptor.load(list);
            }
            descriptor.setPlatform("android");
            descriptor.setVersion(1.0f);
            // The display name is a fixed literal, not taken from the pack.
            descriptor.setName("微信表情包");
            descriptor.setAuthor("iFlytek");
            // The icon path must be non-null; "foo.zip/icon.png" gives preview "icon" by the same
            // regex as the item names.
            String path = pack.getIconPath();
            if (path.contains("."))
            {
                String imgPath = null;
                if (path != null)
                {
                    String pattern = ".*/(.*)\\.";
                    Pattern p = Pattern.compile(pattern);
                    Matcher m = p.matcher(path);
                    if (m.find())
                    {
                        imgPath = m.group(1);
                    }
                }
                path = imgPath;
            }
            descriptor.setPreview(path);
            // The loadPackage path: "WX_" + the archive's file name (loadBundle names the pack so).
            descriptor.setResId("WX" + "_" + pack.getName());

            List<ExpressionSubInfo> subList = descriptor.getSubInfos();
            // Base dir takes the first sub info's dir only when there is more than one sub info;
            // with one or none it is null.
            if (subList != null && subList.size() > 1)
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
