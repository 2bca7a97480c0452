/*
 * Holds one expression entry: its file name, which the convertor uses for both title and image
 * path, and a lazily created list of ExpressionFile variants whose formats decide whether the item
 * counts as gif.
 */
package com.iflytek.inputmethod.expressionconvert.source;

import java.util.ArrayList;
import java.util.List;

public final class ExpressionItem {
    //文件名字
    private String fileName;

    //图片标签
    private String label;

    //校验值
    private String checksum;

    //文件大小
    private String size;

    //子表情
    private List files;

    /**
     * Constructor
     */
    public ExpressionItem() {

    }

    /**
     * 获取文件的文件名字
     *
     * @return 文件的文件名字
     */
    public final String getFileName() {
        return fileName;
    }

    /**
     * 设置文件的文件名字
     *
     * @param value 文件的文件名字
     */
    public final void setFileName(String value) {
        this.fileName = value;
    }

    /**
     * 设置图片的标签
     *
     * @param value 图片的标签
     */
    public final void setLabel(String value) {
        this.label = value;
    }

    /**
     * 设置文件的校验码
     *
     * @param value 文件的校验值
     */
    public final void setChecksum(String value) {
        this.checksum = value;
    }

    /**
     * 设置文件大小
     *
     * @param value 文件的大小
     */
    public final void setSize(String value) {
        this.size = value;
    }

    /**
     * 增加一个表情文件
     *
     * @param file 表情文件
     */
    public final void addFile(ExpressionFile file) {
        // The list is created on the first addFile, so an item that never had a file keeps files
        // null.
        if (files == null) {
            files = new ArrayList();
        }
        files.add(file);
    }

    /**
     * 获取当前表情内所有表情图片的格式
     *
     * @return 含有gif图片时为gif，否则为png
     */
    public final String getFormat() {
        // Returns gif as soon as any file's format equals gif ignoring case, otherwise png; an
        // item with no files is png.
        String val = "png";
        if (files == null) {
            return val;
        }
        for (ExpressionFile it : (List<ExpressionFile>) files) {
            if (it.getFormat().equalsIgnoreCase("gif")) {
                val = "gif";
                break;
            }
        }
        return val;
    }
}
