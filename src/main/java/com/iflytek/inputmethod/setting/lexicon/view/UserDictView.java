/*
 * Builds the user dictionary settings page as a scrolling list of two item groups. The first group
 * holds add and edit. A category header follows, then the second group of delete, clear and
 * export. Each click maps to a numeric action passed to a LexiconSettingController that this view
 * creates and owns. Lifecycle and window visibility changes are forwarded to that same controller:
 * dismissing dialogs, reloading, pausing or destroying it.
 */
package com.iflytek.inputmethod.setting.lexicon.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.setting.custompreference.items.CategoryItem;
import com.iflytek.inputmethod.setting.custompreference.items.ScreenItem;
import com.iflytek.inputmethod.setting.lexicon.LexiconSettingController;
import com.iflytek.inputmethod.setting.view.SettingHost;
import com.iflytek.inputmethod.setting.view.SettingView;

/**
 * 自定义页面工程框架(自己画页面的)
 * 
 */
public class UserDictView extends LinearLayout implements OnClickListener,
		SettingView {

	private LinearLayout contentLayout;
	private CategoryItem groupTitle;
	private ScreenItem addWordItem;
	private ScreenItem editWordItem;
	private CategoryItem syncItem;
	private ScreenItem  deleteItem;
	private ScreenItem  clearItem;
	private ScreenItem  exportItem;
	
	/**
	 * Created in the constructor and used by every click and lifecycle method, so it is never null
	 * after construction.
	 */
	private LexiconSettingController dictController;
	
	private Context context;

	public UserDictView(Context context, SettingHost host) {
		super(context);
		this.context = context;

		dictController = new LexiconSettingController(context, host);
		// init is called here rather than by the host, so the item fields exist before any click
		// can arrive.
		init(context);
	}


	@Override
	public View getView() {
		return this;
	}

	@Override
	public int getTabType() {
		return 2;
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
	 * 暂停
	 */
	@Override
	public void onPause() {
		// Only the controller's dialogs are dismissed on pause. The items and layout are left
		// untouched.
		dictController.dismissDialogs();
	}

	/**
	 * 恢复
	 */
	@Override
	public void onResume() {
		dictController.reload();

	}

	@Override
	public void onClick(View v) {
		// Items are matched by view identity. The action codes do not follow screen order: delete
		// sends 4 and clear sends 3.
		if (v == addWordItem.getView()) {
			dictController.handleAction(1);
		} else if (v == editWordItem.getView()) {
			dictController.handleAction(2);
		} else if (v == deleteItem.getView()) {
			dictController.handleAction(4);
		} else if (v == clearItem.getView()) {
			dictController.handleAction(3);
		} else if (v == exportItem.getView()) {
			dictController.handleAction(5);
		}
	}

	@Override
	public void init(Context context) {

		setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		//主布局只是一个容器，内容部分放在可上下滚动的ScrollView中
		setOrientation(LinearLayout.VERTICAL);
		
		// The inflated ScrollView is the only direct child. All rows go into contentLayout inside
		// it, so the list scrolls as one block.
		ScrollView listBody = (ScrollView) LayoutInflater.from(context)
				.inflate(2130903118, null);
		addView(listBody);
		contentLayout = (LinearLayout) listBody.findViewById(2131493181);

		// 生成菜单项对象
		groupTitle = new CategoryItem(context, 2131361988);
		
		addWordItem = new ScreenItem(context,
				2131361989);
		editWordItem = new ScreenItem(context,
				2131362036);
		syncItem = new CategoryItem(context, 2131361799);

		deleteItem = new ScreenItem(context,
				2131362029);
		clearItem = new ScreenItem(context,
				2131362022);
		exportItem = new ScreenItem(context,
				2131362038);

		// 设置菜单项布局参数
		Resources r = this.context.getResources();
		
		// 分别将条目放入各自的分组LinearLayout中
		LinearLayout s1=new LinearLayout(this.context); 
		setupGroupLayout(s1, r);	
		s1.addView(addWordItem.getView());
		s1.addView(editWordItem.getView());
		
		LinearLayout s2=new LinearLayout(this.context); 
		setupGroupLayout(s2, r);		
		s2.addView(deleteItem.getView());		
		s2.addView(clearItem.getView());		
		s2.addView(exportItem.getView());
		
		// The add order sets the screen order: the title, the add/edit group, the second category
		// header, then the delete/clear/export group.
		contentLayout.addView(groupTitle.getView());
		
		contentLayout.addView(s1);
		contentLayout.addView(syncItem.getView());
		contentLayout.addView(s2);
		// 设置菜单项的背景,正常、点中、禁用使用同一张图片
		groupTitle.setBackground(2131230757);
		addWordItem.setClickListener(this);
		addWordItem
				.setBackground(2130837700);
		// Dividers are made visible only on items followed by another item in the same group. That
		// is add, delete and clear, not the last one of each group.
		addWordItem.getView().findViewById(IdRes.preference_screen_divider).setVisibility(VISIBLE);
		
		editWordItem.setClickListener(this);
		editWordItem
				.setBackground(2130837700);
		syncItem.setBackground(2131230757);
		deleteItem.setClickListener(this);
		deleteItem
				.setBackground(2130837700);
		deleteItem.getView().findViewById(IdRes.preference_screen_divider).setVisibility(VISIBLE);
		
		clearItem.setClickListener(this);
		clearItem
				.setBackground(2130837700);

		clearItem.getView().findViewById(IdRes.preference_screen_divider).setVisibility(VISIBLE);
		exportItem.setClickListener(this);
		exportItem
				.setBackground(2130837700);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// When the window becomes visible the controller is paused. For any other visibility it is
		// destroyed.
		if (VISIBLE == visibility){
			dictController.pause();
		}else{
			dictController.destroy();
		}
		
	}

	/**
	 * 设置分组的样式
	 */
	private static void setupGroupLayout(LinearLayout s, Resources r) {
		// 设置菜单组布局参数
		
		//子项垂直排列
		s.setOrientation(LinearLayout.VERTICAL);
		// Each group fills the width. The horizontal margin is used on both sides and the vertical
		// margin above and below.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		//设置外边距
		int left = (int) r.getDimension(2131296274);
		int top = (int) r.getDimension(2131296262);
		lp.setMargins(left, top, left, top);
		s.setLayoutParams(lp);
		//分组背景
		Drawable preference_groud_back = r.getDrawable(2130837756);
		s.setBackgroundDrawable(preference_groud_back);
	}
}
