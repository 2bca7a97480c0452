/*
 * Hosts three dictionary pages in a swipeable tab bar. The pages are the hot word page, the class
 * dictionary page and the user dictionary page, at tab indices 0, 1 and 2. initTabs creates the
 * tab buttons and initContent builds the pages in the same order, so an index picks both a button
 * and a page. Page selection flips the pressed state on the tab buttons and logs a usage event for
 * the chosen tab. onShown logs the current tab again. Pause and resume calls are forwarded to each
 * page that has been built.
 */
package com.iflytek.inputmethod.setting.lexicon.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.iflytek.inputmethod.setting.hotword.HotWordView;
import com.iflytek.inputmethod.setting.lexicon.ClassDictView;
import com.iflytek.inputmethod.setting.view.BasePageTopTabView;
import com.iflytek.inputmethod.setting.view.SettingHost;
import com.iflytek.inputmethod.setting.view.SettingView;
import com.iflytek.inputmethod.setting.view.TabButton;
import com.iflytek.inputmethod.setting.view.TabInfo;
import com.iflytek.logcollection.IFlyLogger;

import java.util.ArrayList;

public class DictTopTabView extends BasePageTopTabView implements ViewPager.OnPageChangeListener, SettingView {

    /**
     * These indices must match both the order of tabs.add in initTabs and the order of pages.add
     * in initContent.
     */
    private static final int firstTabIndex = 0;
    private static final int secondTabIndex = 1;
    private static final int thirdTabIndex = 2;

    /**
     * These stay null until initContent runs, which is why onPause and onResume check for null.
     */
    private HotWordView hotwordView;
    private ClassDictView lexiconView;
    private UserDictView userDictView;

    public DictTopTabView(Context context, SettingHost host) {
        super(context, host);
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    /**
     * 页切换处理
     */
    @Override
    public void onPageSelected(int position, Intent argument) {

        // The extra is passed to the hot word page as its tip flag before the tab is selected. A
        // missing extra means false.
        if (null != argument) {
            final boolean needShowUpdateInfo = argument
                    .getBooleanExtra("notify_action_extra_need_show_update_info",
                            false);
            // 在热词设置中优先显示热词更新信息
            if (hotwordView != null) {
                hotwordView.setShowTip(needShowUpdateInfo);
            }
        }

        // 进行页面选中
        super.onTabSelected(position);
    }

    /**
     * 选中指定标签并记录用户行为
     */
    @Override
    public void onPageSelected(int index) {

        // An out-of-range index, such as -1 or 3 with three tabs, falls back to the first tab
        // instead of failing in getChildAt.
        if (index < 0 || index >= tabs.size())
            index = 0;

        // 先更改按钮状态
        if (index != currentIndex) {
            ((TabButton) tabBar.getChildAt(index)).setPressedState();
            ((TabButton) tabBar.getChildAt(currentIndex)).setNormalState();
            currentIndex = index;
        }

        // 收集用户行为
        if (secondTabIndex == index) {

            IFlyLogger.collect(3, "1046", 1L);

        } else if (thirdTabIndex == index) {

            IFlyLogger.collect(3, "1047", 1L);

        } else if (index == firstTabIndex){
            IFlyLogger.collect(3, "1093", 1L);
        }
    }

    /**
     * Logs the event for the tab already selected, because showing the view does not trigger
     * onPageSelected.
     */
    @Override
    public void onShown() {
            // 收集用户行为
        if (secondTabIndex == currentIndex) {
            IFlyLogger.collect(3, "1046", 1L);
        } else if (thirdTabIndex == currentIndex) {
            IFlyLogger.collect(3, "1047", 1L);
        } else if (currentIndex == firstTabIndex){
            IFlyLogger.collect(3, "1093", 1L);
        }

        super.onShown();
    }

    /**
     * The pages list order defines the page for each tab index. Inserting a page here requires a
     * matching change to the index constants and initTabs.
     */
    @Override
    protected void initContent(Context context) {
        super.initContent(context);

        ArrayList<View> pages = new ArrayList<View>();

        // 热词页

        hotwordView = new HotWordView(context);
        pages.add(hotwordView.getView());

        // 词库设置页

        lexiconView = new ClassDictView(context, (SettingHost) host);
        pages.add(lexiconView.getView());

        // 用户词典页
        userDictView = new UserDictView(context, (SettingHost) host);
        pages.add(userDictView.getView());

        // 缓存所有分页
        setPages(pages);

        // 监听滑屏
        addPageListener(this);

        // 默认打开初始页面
        onTabSelected(initialIndex);
    }

    @Override
    public int getTabType() {
        // Identifies this view's tab as type 1 to the settings host. UserDictView reports 2 and
        // MoreSettingView reports 4.
        return 1;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Each page is paused, so any dialog the user dictionary page owns is dismissed when settings
     * pause.
     */
    @Override
    public void onPause() {
        // 分页暂停
        if (userDictView != null) {
            userDictView.onPause();
        }
        if (lexiconView != null) {
            lexiconView.onPause();
        }

        if (hotwordView != null){
            hotwordView.onPause();
        }
    }

    @Override
    public void onResume() {
        // 分页恢复
        if (userDictView != null) {
            userDictView.onResume();
        }
        if (lexiconView != null) {
            // The class dictionary page is refreshed through onRefresh rather than onResume. The
            // other two pages get onResume.
            lexiconView.onRefresh();
        }
        if (hotwordView != null){
            hotwordView.onResume();
        }
    }

    @Override
    protected void initTabs() {
        Resources r = context.getResources();

        // The same drawable is shared by the first two tabs, and the third tab is given none.
        Drawable d = r.getDrawable(2130837703);

        tabs.add(new TabInfo(null, null, context.getString(2131363010), firstTabIndex, d));
        tabs.add(new TabInfo(null, null, context.getString(2131363008), secondTabIndex, d));
        tabs.add(new TabInfo(null, null, context.getString(2131363009), thirdTabIndex, null));

        ((TabInfo) tabs.get(initialIndex)).select();
    }

}
