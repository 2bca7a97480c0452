package com.iflytek.inputmethod.expressionconvert.source;

import java.util.ArrayList;
import java.util.List;

/**
 * 一项表情包数据，描述如何从素材包装载一个图片表情包
 */
public final class Expression {
    // 表情包的ID
    private String id;

    // 表情包的名字
    private String name;

    // 表情包的图标
    private String icon;

    // 表情包的签名
    private String sign;

    // 表情包的文件夹
    private String folder;

    // 表情的预览
    private String preview;

    // 表情图片的总页数
    private int pageCount;

    // 具体表情
    private List items;

    /**
     * Constructor
     */
    public Expression() {

    }

    /**
     * 获取表情包的ID
     *
     * @return 表情包的ID
     */
    public final String getId() {
        return id;
    }

    /**
     * 设置表情包的ID
     *
     * @param value 表情包的ID
     */
    public final void setId(String value) {
        this.id = value;
    }

    /**
     * 获取表情包的名字
     *
     * @return 表情包的名字
     */
    public final String getName() {
        return name;
    }

    /**
     * 设置表情包名字
     *
     * @param value 表情包的名字
     */
    public final void setName(String value) {
        this.name = value;
    }

    /**
     * 获取表情包的文件夹信息
     *
     * @return 表情包的文件夹信息
     */
    public final String getFolder() {
        return folder;
    }

    /**
     * 设置表情包的文件夹信息
     *
     * @param value 表情包的文件夹信息
     */
    public final void setIcon(String value) {
        this.folder = value;
    }

    /**
     * 获取表情包的预览
     *
     * @return 表情包的预览
     */
    public final String getPreview() {
        return preview;
    }

    /**
     * 设置表情包的图标
     *
     * @param value 表情包的图标
     */
    public final void setSign(String value) {
        this.icon = value;
    }

    /**
     * 获取表情包的所有表情项
     *
     * @return 表情包的所有表情项
     */
    public final List getItems() {
        return items;
    }

    /**
     * 设置表情包的签名
     *
     * @param value 表情包的签名
     */
    public final void setFolder(String value) {
        this.sign = value;
    }

    /**
     * 增加一个子项
     *
     * @param value 新增的项
     */
    public final void addItem(ExpressionItem value) {
        if (items == null) {
            items = new ArrayList();
        }
        items.add(value);
    }

    /**
     * 获取当前表情内所有表情图片的格式
     *
     * @return 含有gif图片时为gif，否则为png
     */
    public final String getFormat() {
        String val = "png";
        for (ExpressionItem it : (List<ExpressionItem>) items) {
            if (it.getFormat().equalsIgnoreCase("gif")) {
                val = "gif";
                break;
            }
        }
        return val;
    }

    /**
     * 设置表情包的预览
     *
     * @param value 表情包的预览
     */
    public final void setPreview(String value) {
        this.preview = value;
    }

    /**
     * 设置文件中包含表情图片的个数
     *
     * @param value 文件中包含表情图片的个数
     */
    public final void setPageCount(int value) {
        this.pageCount = value;
    }
}
