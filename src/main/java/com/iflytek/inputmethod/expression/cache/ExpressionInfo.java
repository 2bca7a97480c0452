/*
 * Holds the package-level metadata of one expression package and one ExpressionSubInfo per content
 * section. The info parser fills it through setters and getSubInfos, or load rebuilds it from
 * cached ExpressionInfoCacheData rows. buildInfoList writes it back as rows, one for each content
 * section paired with its group, and each row repeats the package-level fields. isCompatible hands
 * version to ExpressionUtil.isVersionOk.
 */
package com.iflytek.inputmethod.expression.cache;

import com.iflytek.cache.entity.ExpressionInfoCacheData;
import com.iflytek.util.ExpressionUtil;

import java.util.ArrayList;
import java.util.Iterator;

public final class ExpressionInfo
{

    public ExpressionInfo()
    {
        subInfos = new ArrayList();
    }

    public final String getBaseDir()
    {
        return baseDir;
    }

    /**
     * Pairs sub-info i with group i by position, so expressionPackages must hold at least as many
     * entries as subInfos, or get throws IndexOutOfBoundsException. Example: three sub-infos and
     * groups [g0, null, g2] give two rows, for positions 0 and 2.
     */
    public final ArrayList buildInfoList(ArrayList expressionPackages, boolean isLand, String timestamp)
    {
        ArrayList expressionPackageInfos = new ArrayList();
        int n = subInfos.size();
        for (int i = 0; i < n; i++)
        {
            ExpressionSubInfo subInfo = (ExpressionSubInfo)subInfos.get(i);
            ExpressionGroup group = (ExpressionGroup)expressionPackages.get(i);
            // A null on either side drops the row for that position without shifting how later
            // positions are paired.
            if (group == null || subInfo == null)
                continue;
            ExpressionInfoCacheData info = new ExpressionInfoCacheData();
            info.setAuthor(author);
            info.setDescription(description);
            info.setName(name);
            info.setPlatForm(platform);
            info.setPreview(preview);
            info.setResId(resId);
            info.setOtherName(subInfo.getOtherName());
            info.setDir(subInfo.getDir());
            info.setSize(group.getSize());
            info.setSupport(subInfo.getSupport());
            info.setSupportVersionMin(subInfo.getSupportVersionMin());
            info.setType(group.getType());
            info.setVersion(version);
            info.setFlyImeMinVersion(flyImeMinVersion);
            info.setBaseDir(baseDir);

            // Orientation and update time come from the arguments, so every row written by one
            // call shares them.
            info.setIsLand(isLand);
            info.setUpdateTime(timestamp);

            expressionPackageInfos.add(info);
        }

        return expressionPackageInfos;
    }

    public final void setVersion(float version)
    {
        this.version = version;
    }

    public final void setBaseDir(String baseDir)
    {
        this.baseDir = baseDir;
    }

    public final void load(ArrayList infoList)
    {
        // A null or empty list leaves every field unchanged.
        if (infoList == null || infoList.isEmpty())
            return;
        // Package-level fields are taken from the first row only, since buildInfoList writes the
        // same values into every row.
        ExpressionInfoCacheData info = (ExpressionInfoCacheData)infoList.get(0);
        author = info.getAuthor();
        baseDir = info.getBaseDir();
        description = info.getDescription();
        resId = info.getResId();
        name = info.getName();
        platform = info.getPlatForm();
        preview = info.getPreview();
        version = info.getVersion();
        flyImeMinVersion = info.getFlyImeMinVersion();
        ExpressionSubInfo subInfo;
        // Every row, including the first, yields one sub-info. Sub-infos are appended after any
        // already present, in row order.
        for (Iterator iterator = infoList.iterator(); iterator.hasNext(); subInfos.add(subInfo))
        {
            ExpressionInfoCacheData packageInfo = (ExpressionInfoCacheData)iterator.next();
            subInfo = new ExpressionSubInfo(packageInfo);
        }
    }

    public final ArrayList getSubInfos()
    {
        return subInfos;
    }

    public final void setPlatform(String platform)
    {
        this.platform = platform;
    }

    public final String getPlatform()
    {
        return platform;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final float getVersion()
    {
        return version;
    }

    public final void setAuthor(String author)
    {
        this.author = author;
    }

    public final String getName()
    {
        return name;
    }

    public final void setPreview(String preview)
    {
        this.preview = preview;
    }

    public final String getAuthor()
    {
        return author;
    }

    public final void setResId(String resId)
    {
        this.resId = resId;
    }

    public final String getPreview()
    {
        return preview;
    }

    public final void setDescription(String description)
    {
        this.description = description;
    }

    public final String getResId()
    {
        return resId;
    }

    public final void setFlyImeMinVersion(String flyImeMinVersion)
    {
        this.flyImeMinVersion = flyImeMinVersion;
    }

    public final String getDescription()
    {
        return description;
    }

    public final boolean isCompatible()
    {
        return ExpressionUtil.isVersionOk(version);
    }

    private String baseDir;
    /**
     * Ordered like the CONTENT list of the info file. buildInfoList matches each position here to
     * the same position in the group list.
     */
    private ArrayList subInfos;
    private float version;
    private String author;
    private String platform;
    private String name;
    private String description;
    private String resId;
    private String preview;
    private String flyImeMinVersion;
}
