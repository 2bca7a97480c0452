package com.iflytek.inputmethod.setting.widget.gallery.data;

/**
 * Gallery 所显示内容的元数据接口
 *
 */
public interface GalleryData {
	/**
     * 获取选中项的索引
     * @return 返回元数据中设置的选中项
     */
    public int getSelectedIndex();
	
    /**
     * 获取所有显示项
     * @return 返回所显示内容的字符串数组
     */
	public String[] getItems();
	
	/**
	 * 获取显示项的数量
	 * @return 返回显示项的数量
	 */
	public int getCount();
}
