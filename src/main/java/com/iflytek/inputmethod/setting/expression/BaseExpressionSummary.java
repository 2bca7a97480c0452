/*
 * Holds the descriptive fields of one downloadable expression pack as a Serializable bean, so a
 * whole summary can travel in an Intent extra. It has plain getters and setters only, with no
 * validation or copying.
 */
package com.iflytek.inputmethod.setting.expression;

import java.io.Serializable;

public class BaseExpressionSummary implements Serializable {

    /**
     * 序列号
     */
    private int index;

    /**
     * 资源路径
     */
    private String downloadUrl;

    /**
     * 介绍HTML地址
     */
    private String webUrl;

    /**
     * 图片地址
     */
    private String[] imageUrls;

    /**
     * 全球信息门户
     */
    private String linkUrl;

    /**
     * 描述
     */
    private String description;

    /**
     * 资源名称
     */
    private String name;

    /**
     * 版本
     */
    private float version;

    /**
     * 文件名称
     */
    private String fileName;

    /**
     * 资源ico名称
     */
    private String iconKey;

    /**
     * 日期
     */
    private String date;

    /**
     * 分享文案
     */
    private String shareText;

    /**
     * 作者
     */
    private String author;

    /**
     * 详细介绍
     */
    private String detailText;

    /**
     * 下载数量
     */
    private int downloadCount;

    /**
     * 类型
     */
    private String typeName;

    /**
     * 当前状态
     */
    private int status;

    /**
     * 源类型（默认、转换导入）
     */
    private int sourceType;

    /**
     * Drives the detail button. 0 shows an enabled download button and 1 (installed) a disabled
     * installed button. 2 shows an enabled use button, 5 and 8 a disabled use button, and 6 and 7
     * a disabled download button. Any other value leaves the button as it is.
     */
    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        // No range check is made here. ExpressionDetailActivity sets 6 when the old value was 0
        // and 5 otherwise, after handling a download click.
        this.status = status;
    }

    /**
     * index can be set but has no getter here.
     */
    public final void setIndex(int index) {
        this.index = index;
    }

    public final String getDownloadUrl() {
        // ExpressionDetailActivity uses this value as the DownloadManager query key and puts it in
        // the install broadcast under "url".
        return downloadUrl;
    }

    public final void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public final String getWebUrl() {
        return webUrl;
    }

    public final void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public final String[] getImageUrls() {
        // Returns the stored array itself, so changes made by callers show up here.
        return imageUrls;
    }

    public final void setImageUrls(String[] imageUrls) {
        // When iconKey is null, ExpressionDetailActivity reads element 0 while sharing, so the
        // array needs at least one entry in that case.
        this.imageUrls = imageUrls;
    }

    public final String getLinkUrl() {
        // When set together with description, the whole description is shown as one tappable link
        // to this address.
        return linkUrl;
    }

    public final void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final float getVersion() {
        // The float is joined as text into the image cache name, so 1.5 contributes "1.5".
        return version;
    }

    public final void setVersion(float version) {
        this.version = version;
    }

    public final String getFileName() {
        // Joined to ExpressionPaths.downloadDir to find the downloaded file. It also prefixes the
        // image cache name; when it is null, the name is used instead.
        return fileName;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public final String getIconKey() {
        // Null makes the share path use the first image URL as the icon id.
        return iconKey;
    }

    public final void setIconKey(String iconKey) {
        this.iconKey = iconKey;
    }

    public final String getDate() {
        // Shown exactly as stored, with no date parsing.
        return date;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final String getShareText() {
        // Null makes ExpressionDetailActivity build default share text from the name.
        return shareText;
    }

    public final void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public final String getAuthor() {
        return author;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final String getDetailText() {
        return detailText;
    }

    public final void setDetailText(String detailText) {
        this.detailText = detailText;
    }

    public final int getDownloadCount() {
        // ExpressionDetailActivity widens this to long and buckets it, so negative values fall
        // into the zero text.
        return downloadCount;
    }

    public final void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public final void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public final String getTypeName() {
        return typeName;
    }

    public final int getSourceType() {
        return sourceType;
    }

    public final void setSourceType(int sourceType) {
        // No range check is made. Values are stored exactly as given.
        this.sourceType = sourceType;
    }

}
