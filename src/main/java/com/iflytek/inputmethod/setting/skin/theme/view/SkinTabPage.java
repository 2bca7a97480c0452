package com.iflytek.inputmethod.setting.skin.theme.view;

import com.iflytek.business.operation.entity.NetworkRecommendSkin;
import com.iflytek.inputmethod.plugin.service.PluginBinder;
import com.iflytek.inputmethod.setting.skin.manager.callback.SkinManagerCallback;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.inputmethod.setting.view.SettingView;

import java.util.ArrayList;

/**
 *<p>
 * 顶部tab页面
 * </p>
 */
public interface SkinTabPage extends SettingView
{

	/**
	 * 
	 * 功能描述: <br>
	 * 绑定服务
	 * 
	 * @param service
	 *            主题服务
	 * @param loader
	 *            插件加载器
	 */
	public abstract void bindServices(SkinManagerCallback service,
			PluginBinder loader);

	/**
	 * 
	 * 功能描述: <br>
	 * 设置数据列表
	 * 
	 * @param array
	 *            数据列表
	 */
	public abstract void setSkinList(ArrayList array);

	/**
	 * 
	 * 功能描述: <br>
	 * 更新网络皮肤
	 * 
	 * @param data
	 *            网络皮肤
	 * @param path
	 *            路径
	 */
	public abstract void onNetworkSkinLoaded(NetworkRecommendSkin data,
			String path);

	/**
	 * 
	 * 功能描述: <br>
	 * 设置列表数据
	 * 
	 * @param array
	 *            网络推荐主题列表
	 * @param flag
	 *            是否有下一页 true=有
	 * @param banner
	 *            广告页url
	 */
	public abstract void setSkinListWithFlag(ArrayList array, boolean flag,
			String banner);

	/**
	 * 
	 * 功能描述: <br>
	 * 网络皮肤适配器数据更新
	 * 
	 * @param op
	 *            操作类型
	 */
	public abstract void onSkinSelected(int op);

	/**
	 * 
	 * 功能描述: <br>
	 * 更新本地皮肤情况
	 * 
	 * @param index
	 *            索引
	 * @param data
	 *            皮肤数据
	 */
	public abstract void onLocalSkinChanged(int index, LocalSkinData data);

	/**
	 * 
	 * 功能描述: <br>
	 * 重新load页面
	 */
	public abstract void reloadTab();

	/**
	 * 
	 * 功能描述: <br>
	 * 是否初始化完成
	 * 
	 * @return true=完成
	 */
	public abstract boolean isReady();

	/**
	 * 
	 * 功能描述: <br>
	 * 切换到该tab后的回调
	 * 
	 * @param index
	 *            tab的索引
	 */
	void selectTab(int index);

	/**
	 * 
	 * 功能描述: <br>
	 * 加载本控件
	 */
	public abstract void loadTab();

	/**
	 * 
	 * 功能描述: <br>
	 * 重读当前UI
	 */
	public abstract void refreshTab();

	/**
	 * SkinTopTabView sets every page inactive and then sets only the selected page active, so at
	 * most one page is active at a time. A page may use this to decide whether to react to data
	 * updates while it is not the visible tab.
	 */
	public abstract void setActive(boolean active);

}
