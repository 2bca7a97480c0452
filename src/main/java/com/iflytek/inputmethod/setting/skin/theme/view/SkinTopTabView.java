/*
 * Top-level skin settings view that builds one page per tab and relays data from
 * SettingSkinDataService and the plugin service to those pages. The constructor binds the data
 * service through SkinManagerConnection. bindPagesToServices, registerDataCallbacks and
 * bindPluginService dereference dataService or tabItems without checks, so they need the service
 * connected and the pages built. Data callbacks go either to every page or only to pages whose tab
 * type matches a category. onPageSelected keeps exactly one page active, loads it on its first
 * visit and logs a usage counter. onDestroy detaches the pages, removes the callbacks and unbinds
 * what was bound.
 */
package com.iflytek.inputmethod.setting.skin.theme.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.iflytek.business.operation.entity.NetworkRecommendSkin;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.plugin.service.PluginBinder;
import com.iflytek.inputmethod.plugin.service.PluginService;
import com.iflytek.inputmethod.setting.skin.flags.SkinFlags;
import com.iflytek.inputmethod.setting.skin.manager.callback.LocalSkinCallback;
import com.iflytek.inputmethod.setting.skin.manager.callback.NetSkinCallback;
import com.iflytek.inputmethod.setting.skin.manager.callback.StatusProvider;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.inputmethod.setting.skin.manager.impl.SettingSkinDataService;
import com.iflytek.inputmethod.setting.view.BasePageTopTabView;
import com.iflytek.inputmethod.setting.view.SettingView;
import com.iflytek.inputmethod.setting.view.TabButton;
import com.iflytek.inputmethod.setting.view.TabInfo;
import com.iflytek.logcollection.IFlyLogger;

import java.util.ArrayList;
import java.util.Iterator;

public class SkinTopTabView extends BasePageTopTabView implements ViewPager.OnPageChangeListener,StatusProvider,LocalSkinCallback,NetSkinCallback   , SettingView
{
	// 数据服务
		SettingSkinDataService dataService ;
		boolean serviceBound ;
		/**
		 * Holds the result of bindService, so a failed bind is not unbound later and
		 * bindPluginService may try again.
		 */
		boolean pluginBound ;
		
		private ServiceConnection skinServiceConnection = new SkinManagerConnection(this);
		PluginServiceConnection pluginConnection ;
		PluginBinder pluginLoader ;
		/**
		 * SkinTabPage objects in the same order as tabs and the page views, so one index addresses
		 * a tab and its page.
		 */
		ArrayList tabItems ;
		
		public SkinTopTabView(Activity activity)
		{
		super(activity, null);
		
		if (!serviceBound)
		{
			// Binding is asynchronous: dataService stays null until the connection delivers it,
			// which is why getStatus and unbindData check for null.
			Intent bindIntent = new Intent(context,
					SettingSkinDataService.class);

			context.bindService(bindIntent, skinServiceConnection,
					Context.BIND_AUTO_CREATE);
		}
		}

		/**
		 * 将数据服务和插件加载器交给各页面
		 */
		void bindPagesToServices()
		{
			Iterator iterator = tabItems.iterator();
			
			while (iterator.hasNext())
			{
				SkinTabPage page = (SkinTabPage) iterator.next();
				// Every page receives the same data service and plugin loader.
				page.bindServices(dataService, pluginLoader);
			}
		}

		/**
		 * 向数据服务注册本地及网络回调
		 */
		void registerDataCallbacks()
		{
			// Registers for local changes and network results under id 1, the same id onDestroy
			// removes.
			dataService.addLocalCallback(1, this);
			dataService.registerCallback(1, this);
		}

		/**
		 * 绑定插件服务
		 */
		void bindPluginService()
		{
			if (!pluginBound)
			{
				if (null == pluginConnection)
				{
					// The connection object is created once and reused on retries.
					pluginConnection = new PluginServiceConnection(this, (byte) 0);
				}
				Intent pluginIntent = new Intent(context, PluginService.class);
				pluginBound = context.bindService(pluginIntent, pluginConnection,
						Context.BIND_AUTO_CREATE);
			}
		}

		/**
		 * 
		 *<p> 从锁屏返回,重读状态</p> 
		 */
		@Override
		public final void onThemeChanged()
		{
			if (null != tabItems)
			{
				// Nothing happens before initContent has built the pages; afterwards every page
				// rereads its state.
				int pageCount = tabItems.size();

				for (int i = 0; i < pageCount; i++)
				{
					//从锁屏返回,重读状态
					SkinTabPage page = (SkinTabPage) tabItems.get(i);
					page.refreshTab();
				}
			}
		}

		@Override
		public final int getStatus(int type, String id)
		{
			// Until the service connects, every item reports NO_FLAGS.
			return (null != dataService) ? dataService.getSkinFlags(type, id)
					: SkinFlags.NO_FLAGS;
		}

		@Override
		public final void onPageScrollStateChanged(int index)
		{
		}

		public final void dispatchActivityResult(int requestCode, int resultCode,
				Intent data)
		{
			Iterator iterator = tabItems.iterator();
			
			while (iterator.hasNext())
			{
				SkinTabPage page = (SkinTabPage) iterator.next();
				
				// Only ThemeSkinController pages receive activity results; other pages are
				// skipped.
				if (page instanceof ThemeSkinController)
				{
					ThemeSkinController themeController = (ThemeSkinController) page;
					themeController.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
		
		@Override
		public final void onSkinUpdated(int type, int index, LocalSkinData param)
		{
			// Only update type 1 is forwarded, and every page gets the same index and data.
			if (type == 1 && null != tabItems)
			{
				int pageCount = tabItems.size();
			
				for (int i = 0; i < pageCount; i++)
				{
					SkinTabPage page = (SkinTabPage) tabItems.get(i);
					page.onLocalSkinChanged(index, param);
				}
			}
		}

		@Override
		public final void onRecommendStatus(int status, long typeId)
		{
			// Maps the category id to a tab type: 400 gives 1, 6104 gives 2, and any other id
			// gives 3. For example, typeId 6104 reaches only pages whose getTabType() is 2.
			int pageIndex = (400L == typeId) ? 1
					: (6104L == typeId) ? 2 : 3;
			
			Iterator iterator = tabItems.iterator();
			
			while (iterator.hasNext())
			{
				SkinTabPage page = (SkinTabPage) iterator.next();
				
				if (page.getTabType() == pageIndex)
				{
					page.onSkinSelected(status);
				}
			}
		}

		@Override
		public final void initHeader(Context context)
		{
			//初始化顶部tab
			
			setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			setOrientation(LinearLayout.VERTICAL);
			
			// The tab bar is added above the content; initContent reads this.tabs, so the tab list
			// must already be filled.
			initTabBar(context);
			initContent(context);
		}

		@Override
		public final void onSkinDetailLoaded(NetworkRecommendSkin data, long category, String url)
		{
			// Category 400 gives tab type 1 and any other category gives -1, so only a page
			// reporting that type gets the detail.
			int pageIndex = (400L == category || 400L == category) ? 1
					: -1;
			Iterator iterator = tabItems.iterator();
			
			while (iterator.hasNext())
			{
				SkinTabPage page = (SkinTabPage) iterator.next();
				
				if (page.getTabType() == pageIndex)
				{
					page.onNetworkSkinLoaded(data, url);
				}
			}
		}

		@Override
		public final void onListLoaded(ArrayList skinEntities)
		{
			if (null != this.tabItems)
			{
				int pageCount = tabItems.size();

				for (int i = 0; i < pageCount; i++)
				{
					SkinTabPage page = (SkinTabPage) tabItems.get(i);
					// Every page is handed the same list.
					page.setSkinList(skinEntities);
				}
			}
		}

		@Override
		public final void onRecommendListLoaded(ArrayList skinEntities,
				long category, boolean hasNext, String bannerUrls)
		{
			// Uses the same mapping as onRecommendStatus; hasNext and bannerUrls are passed
			// through unchanged.
			int pageIndex = (400L == category) ? 1
					: (6104L == category) ? 2 : 3;
			
			Iterator iterator = tabItems.iterator();
			
			while (iterator.hasNext())
			{
				SkinTabPage page = (SkinTabPage) iterator.next();
				
				if (page.getTabType() == pageIndex)
				{
					page.setSkinListWithFlag(skinEntities, hasNext, bannerUrls);
				}
			}
		}

		@Override
		public final void onEmpty()
		{
			if (null != this.tabItems)
			{
				int pageCount = tabItems.size();
				
				for (int i = 0; i < pageCount; i++)
				{
					SkinTabPage page = (SkinTabPage) tabItems.get(i);
					// An empty result makes every page reload.
					page.reloadTab();
				}
			}
		}
		
		@Override
		public final void onPageSelected(int index)
		{
			//index默认为零
			if(index<0||index>=this.tabs.size())
			{
				// Any out-of-range index falls back to the first tab.
				index=0;
			}
			Iterator iterator = tabItems.iterator();
			
			while (iterator.hasNext())
			{
				((SkinTabPage) iterator.next()).setActive(false);
			}
			
			((SkinTabPage) tabItems.get(index)).setActive(true);
			
			// On a real change, both the old page and the new page get selectTab with the new
			// index. The new page is loaded if it is not ready and refreshed otherwise, then the
			// two buttons swap states and currentIndex moves. Reselecting the current tab only
			// resets the active flags and logs.
			if (index != currentIndex)
			{
				((SkinTabPage) tabItems.get(currentIndex)).selectTab(index);
				((SkinTabPage) tabItems.get(index)).selectTab(index);
				
				SkinTabPage page = (SkinTabPage) tabItems.get(index);
				
				if (!page.isReady())
				{
					page.loadTab();
				}
				else
				{
					page.refreshTab();
				}
				
				((TabButton) tabBar.getChildAt(index)).setPressedState();
				((TabButton) tabBar.getChildAt(currentIndex)).setNormalState();
				currentIndex = index;
			}

			//统计
			if(index==0)
			{
				// Each tab logs its own counter: indices 0, 1 and 2 have separate event ids, and
				// every other index shares a fourth.
				IFlyLogger.collect(3, "1090", 1L);
			}
			else if(1==index)
			{
				IFlyLogger.collect(3, "1042", 1L);
			}
			else if(2==index)
			{
				IFlyLogger.collect(3, "1043", 1L);
			}
			else 
			{
				//3为logo tab
				IFlyLogger.collect(3, "1044", 1L);
			}
		}

		@Override
		public final void onShown()
		{
			if(currentIndex==0)
			{
				IFlyLogger.collect(3, "1090", 1L);
			}
			else if(1==currentIndex)
			{
				IFlyLogger.collect(3, "1042", 1L);
			}
			else if(2==currentIndex)
			{
				IFlyLogger.collect(3, "1043", 1L);
			}
			else
			{
				IFlyLogger.collect(3, "1044", 1L);
			}
			// Logs the same per-tab counter as onPageSelected, then lets the base class run.
			super.onShown();
		}
		
		@Override
		protected final void initContent(Context context)
		{
			//初始化顶部tab的内容
			
			super.initContent(context);

			// Pages are created in tab order, so tabItems, viewItems and tabs share indices.
			this.tabItems = new ArrayList();

			ArrayList viewItems = new ArrayList();

			int highlight = 0;
			int tabCount = this.tabs.size();

			for (int i = 0; i < tabCount; i++)
			{
				TabInfo tab = (TabInfo) this.tabs.get(i);
				SkinTabPage tabPage = null;

				switch (tab.getType())
				{
					// The tab type picks the page class; every constructor casts context to
					// Activity, so the view has to be built from an Activity.
					case 0:
						tabPage = new ThemeSkinController(
								(Activity)context);

						break;

					case 1:
						tabPage = new RecommendSkinView(
								(Activity) context, this);
						break ;
					case 2:
						tabPage = new ThemeClassifyView2(
								(Activity) context, this);

						break;

					case 3:
						tabPage = new ThemeClassifyView((Activity) context);
				}

				// highlight ends as the last selected tab whose new page is not ready; otherwise
				// it stays 0.
				if (tab.isSelected() && !tabPage.isReady())
				{
					highlight = i;
				}

				viewItems.add(tabPage.getView());
				this.tabItems.add(tabPage);
			}

			this.setPages(viewItems);

			this.addPageListener(this);

			// 加载选中的页面
			SkinTabPage tp = (SkinTabPage)this.tabItems.get(highlight)  ;
			// The highlighted page is loaded here, before onTabSelected switches to it.
			if(!tp.isReady())
			{
				tp.loadTab()  ;
			}
			this.onTabSelected(highlight);
		}
		
		@Override
		public final int getTabType()
		{
			// This container itself reports tab type 0.
			return 0;
		}
		
		@Override
		public final void onShow()
		{
			// Only the current page is told it is being shown.
			if (null != this.tabItems && this.tabItems.size() > 0)
			{
				((SkinTabPage)this.tabItems.get(this.currentIndex)).onShow() ;
			}
		}
		
		public final void unbindData()
		{
			if (null != dataService)
			{
				// Asks the data service to refresh; has no effect before the service connects.
				this.dataService.refresh();
			}
		}
		
		@Override
		public final void onHide()
		{
			Iterator iterator = this.tabItems.iterator();
			
			while (iterator.hasNext())
			{
				((SkinTabPage) iterator.next()).onHide();
			}
		}
		
		@Override
		public final void onDestroy()
		{
			// Pages detach first, then callbacks are removed, then pages of type 3 get onRetry,
			// and finally the services are unbind.
			Iterator iterator = this.tabItems.iterator();
			
			while (iterator.hasNext())
			{
				((SkinTabPage) iterator.next()).onDetach();
			}
			
			if (null != dataService)
			{
					this.dataService.removeLocalCallback(1, this);
					dataService.removeCallback(1);
			}
			
			int tabCount = this.tabItems.size();

			for (int i = 0; i < tabCount; i++)
			{
				TabInfo tab = (TabInfo) this.tabs.get(i);
				SkinTabPage tabPage = (SkinTabPage) this.tabItems.get(i);

				switch (tab.getType())
				{
					// initContent always builds a ThemeClassifyView for type 3, so this cast
					// holds.
					case 3:
						((ThemeClassifyView) tabPage).onRetry();

						break;

					default:
						break;
				}
			}
			if(serviceBound)
			{
				this.context.unbindService(this.skinServiceConnection) ;
				// Clearing the flags keeps a second onDestroy call from unbinding twice.
				this.serviceBound=false ;
			}
			if(pluginBound)
			{
				this.context.unbindService(this.pluginConnection) ;
				this.pluginBound = false ;
			}
		}
		
		public final void onTabReset()
		{
			return;
		}
		
		
	@Override
	public void setVisibility(int visibility)
	{
		// The current page receives the visibility first, then it is applied to this view.
		if (null != this.tabItems && this.tabItems.size() > 0)
		{
			((SkinTabPage)this.tabItems.get(this.currentIndex)).setVisibility(visibility) ;
		}
		super.setVisibility(visibility) ;
		
	}

	@Override
	protected final void initTabs()
	{
		Resources res = this.context.getResources();
		Drawable icon = res.getDrawable(R.drawable.tab_locked_bg);

		// Four tabs with types 0 to 3, matching the switch in initContent; only the last one has
		// no icon. initialIndex must fall within 0 to 3.
		this.tabs.add(new TabInfo(null, null, context
				.getString(R.string.tab_theme_locked_skin),0, icon));
		this.tabs.add(new TabInfo(null, null, context
				.getString(R.string.tab_net_locked_skin),1, icon));
		this.tabs.add(new TabInfo(null, null, context
				.getString(R.string.tab_classified_skin),2, icon));
		this.tabs.add(new TabInfo(null, null, context
				.getString(R.string.tab_logo_skin),3, null));
		
		 ((TabInfo) this.tabs.get(this.initialIndex)).select();
	}


		
		
	}
