package com.iflytek.inputmethod.expressionconvert.source;

public final class ExpressionFile {
    //文件名字
    private String fileName;

    //格式
    private String format;

    //校验值
    private String checksum;

    //文件大小
    private String size;

    /**
     * Constructor
     */
    public ExpressionFile() {

    }

    /**
     * 获取文件的格式
     *
     * @return 文件的格式
     */
    public final String getFormat() {
        return format;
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
     * 设置文件的格式
     *
     * @param value 文件的格式
     */
    public final void setFormat(String value) {
        this.format = value;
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
}
