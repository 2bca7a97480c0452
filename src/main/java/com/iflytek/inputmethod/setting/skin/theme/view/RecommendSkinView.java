/*
 * Shows the recommended-skins tab: a scroll view holding a banner area and one titled four-column
 * grid per category of a network recommendation. initView picks the loading or error state from
 * network availability. loadData asks the skin manager callback for data through calcOffset, and
 * onNetworkSkinLoaded rebuilds every category section and switches to content or error. Grid
 * clicks open the skin detail activity with the tapped NetSkinData, and banner clicks launch the
 * banner's action. Lifecycle and visibility calls pause or resume the carousel controller when one
 * is set.
 */
package com.iflytek.inputmethod.setting.skin.theme.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.business.operation.entity.NetworkRecommendSkin;
import com.iflytek.business.operation.entity.NetworkRecommendSkinBannerItem;
import com.iflytek.business.operation.entity.NetworkRecommendSkinCategoryItem;
import com.iflytek.business.operation.entity.NetworkSkinItem;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.skin.NetSkinAdapter;
import com.iflytek.inputmethod.setting.skin.manager.callback.StatusProvider;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.NetSkinData;
import com.iflytek.inputmethod.setting.skin.theme.ThemeActionItem;
import com.iflytek.inputmethod.setting.skin.theme.ThemeActionLauncher;
import com.iflytek.inputmethod.setting.skin.theme.ThemeClassifyDetailActivity;
import com.iflytek.inputmethod.setting.widget.carousel.AutoScrollCarousel;
import com.iflytek.inputmethod.setting.widget.gallery.ui.CustomGallery;
import com.iflytek.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public final class RecommendSkinView extends SkinListBaseView implements
        View.OnTouchListener {
    /**
     * Log tag for the banner click debug output in onItemClick.
     */
    private static final String TAG3 = ThemeClassifyView2.class
            .getSimpleName();
    private LinearLayout categoryContainer;
    private RelativeLayout bannerContainer;
    private CustomGallery bannerGallery;
    private AutoScrollCarousel galleryController;
    private ScrollView scrollView;
    /**
     * One holder per category of the last applied recommendation; onShow and refreshTab walk this
     * array to refresh each grid's adapter.
     */
    private CategoryHolder[] categoryViews;
    /**
     * The last applied recommendation. Once it is set, loadData requests nothing more, and banner
     * clicks read their items from it.
     */
    private NetworkRecommendSkin recommendSkin;

    /**
     * flagProvider is kept by the base class as skinListener and handed to each category's
     * NetSkinAdapter.
     */
    public RecommendSkinView(Activity activity, StatusProvider flagProvider) {
        super(activity, flagProvider);
    }

    @Override
    public final void onFinished() {
    }

    @Override
    public final void onLocalSkinChanged(int id, LocalSkinData data) {
    }

    /**
     * Runs from the SkinThemeBaseView constructor, before this class's constructor body. The
     * fields it assigns have no initializers, so they keep these values afterwards.
     */
    @Override
    public final void initView(Context context) {
        this.contentView = LayoutInflater.from(this.activity).inflate(
                R.layout.layout_recommend_skin, null);
        this.scrollView = ((ScrollView) this.contentView
                .findViewById(R.id.scrollview));
        this.loadingLayout = ((LinearLayout) this.contentView
                .findViewById(R.id.loading_layout));
        this.statusText = ((TextView) this.contentView
                .findViewById(R.id.status_text));
        this.progressBar = ((ProgressBar) this.contentView
                .findViewById(R.id.progress_bar));
        this.errorIcon = ((ImageView) this.contentView
                .findViewById(R.id.error_icon));

        this.bannerContainer = ((RelativeLayout) this.contentView
                .findViewById(R.id.banner_container));
        this.categoryContainer = ((LinearLayout) this.contentView
                .findViewById(R.id.category_container));
        // Without network the status panel is made visible first, because the base showError
        // changes the panel only when it is already visible.
        if (ImeEnvironment.getInstance().isNetworkAvailable(this.activity)) {
            super.showLoading();
            this.scrollView.setVisibility(View.GONE);
        } else {
            this.loadingLayout.setVisibility(View.VISIBLE);
            super.showError();
            this.scrollView.setVisibility(View.GONE);
        }
    }

    /**
     * The super call posts a statistic and stores logUrl even when the result is then dropped.
     * Results are applied only while cancelable is false, and SkinThemeBaseView.onShow sets it to
     * true.
     */
    @Override
    public final void onNetworkSkinLoaded(NetworkRecommendSkin skin,
            String paramString) {
        super.onNetworkSkinLoaded(skin, paramString);
        if (!this.cancelable) {
            // A null or empty category list counts as a failed load and shows the error panel.
            if (skin != null && skin.getCategoryItems() != null
                    && skin.getCategoryItems().size() > 0) {
                recommendSkin = skin;
                // Both containers are cleared first so that a repeated result replaces the
                // sections instead of stacking them.
                bannerContainer.removeAllViews();
                categoryContainer.removeAllViews();

                LinearLayout localLinearLayout = this.categoryContainer;
                if (recommendSkin != null) {
                    List categoryItems = recommendSkin.getCategoryItems();
                    if (categoryItems != null) {
                        int size = categoryItems.size();
                        // categoryViews is replaced with a fresh array holding one holder per
                        // category, in list order.
                        categoryViews = new CategoryHolder[size];
                        for (int i = 0; i < size; i++) {
                            NetworkRecommendSkinCategoryItem categoryItem = (NetworkRecommendSkinCategoryItem) categoryItems
                                    .get(i);
                            categoryViews[i] = new CategoryHolder(this.activity);
                            categoryViews[i].setTitle(categoryItem.getName());
                            localLinearLayout.addView(categoryViews[i]
                                    .getRootView());
                            // A category with a null skin list still gets a titled section but no
                            // adapter.
                            if (categoryItem.getSkinItems() != null) {
                                NetSkinAdapter skinAdapter = new NetSkinAdapter(
                                        this.activity, this.skinListener);
                                List skinItems = categoryItem.getSkinItems();
                                List items = null;
                                if (skinItems != null) {
                                    items = new ArrayList();
                                    // Each NetworkSkinItem is wrapped as NetSkinData, the type
                                    // that onItemClick casts grid items back to.
                                    for (NetworkSkinItem item : (List<NetworkSkinItem>) skinItems) {
                                        items.add(new NetSkinData(item));
                                    }
                                }
                                skinAdapter.setItems(items);
                                // The adapter's column count matches the grid's setNumColumns(4)
                                // below.
                                skinAdapter.setColumnCount(4);
                                categoryViews[i].gridView
                                        .setAdapter(skinAdapter);
                                categoryViews[i].gridView.setNumColumns(4);
                                // Grid clicks come back to onItemClick, which handles every parent
                                // other than the banner gallery.
                                categoryViews[i].gridView
                                        .setOnItemClickListener(this);
                            }
                        }
                    }
                }
                // Calling the base showContent and then setting the scroll view by hand has the
                // same effect as this class's showContent override.
                super.showContent();
                this.scrollView.setVisibility(View.VISIBLE);
            } else {
                super.showError();
                this.scrollView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void setSkinList(ArrayList paramArrayList) {
    }

    /**
     * This empty override replaces SkinListBaseView's list handling, so this page takes its data
     * only through onNetworkSkinLoaded.
     */
    @Override
    public final void setSkinListWithFlag(ArrayList paramArrayList,
            boolean paramBoolean, String paramString) {
    }

    /**
     * The base call records the visible flag. Activation scrolls back to the top and resumes the
     * carousel, and deactivation pauses it.
     */
    @Override
    public final void setActive(boolean paramBoolean) {
        super.setActive(paramBoolean);
        if (paramBoolean) {
            if (this.scrollView != null) {
                this.scrollView.scrollTo(0, 0);
            }
            if (this.galleryController != null) {
                this.galleryController.resumeScroll();
            }
        } else if (this.galleryController != null) {
            this.galleryController.pauseScroll();
        }
    }

    @Override
    public final void selectTab(int paramInt) {
        super.selectTab(paramInt);
    }

    /**
     * collectStat maps tab type 1 to cid 400 and gid 6 in statistics URLs.
     */
    @Override
    public final int getTabType() {
        return 1;
    }

    @Override
    protected final void loadData() {
        // skinId is reset to 0, and onNetworkSkinLoaded later sends it to collectStat as the mid
        // parameter "0".
        this.skinId = 0L;

        if (recommendSkin == null) {
            if (ImeEnvironment.getInstance().isNetworkAvailable(this.activity)) {
                if (!this.loading) {
                    this.loading = true;
                    // The returned id is kept in requestId so that onRetry can pass it to
                    // removeRecommendSkin; loading blocks a second request until a show-content or
                    // show-error path clears it.
                    this.requestId = listener.calcOffset(0L, 400L);
                }
            } else {
                super.showError();
                this.scrollView.setVisibility(View.GONE);

                // The tip appears only while the tab is visible; the error panel is shown either
                // way.
                if (this.visible) {
                    this.showTip(R.string.ime_setting_network_error);
                }
            }
        }
    }

    @Override
    public final void onAttach() {
        super.onAttach();
        // visible is set directly without the base onShow, so cancelable stays unchanged here.
        this.visible = true;
        if (this.galleryController != null) {
            this.galleryController.onResume();
        }
    }

    @Override
    public final void onStop() {
        if (this.galleryController != null) {
            this.galleryController.onPause();
        }
    }

    @Override
    public final void onHide() {
        super.onHide();
        if (this.galleryController != null) {
            this.galleryController.onStop();
        }
    }

    @Override
    public final void onShow() {
        // super.onShow sets visible and cancelable and hides the popup; each category adapter is
        // then notified so its grid redraws.
        super.onShow();
        if (this.galleryController != null) {
            this.galleryController.onResume();
        }
        if (this.categoryViews != null) {
            int categoryCount = this.categoryViews.length;
            for (int categoryIndex = 0; categoryIndex < categoryCount; categoryIndex++) {
                NetSkinAdapter localNetSkinAdapter = (NetSkinAdapter) this.categoryViews[categoryIndex].gridView
                        .getAdapter();
                // categories without skin items have no adapter
                if (localNetSkinAdapter != null)
                    localNetSkinAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Unlike the base refreshTab, this does not need a bound listener. It notifies every category
     * adapter, and the base reloadTab ends up here.
     */
    @Override
    public final void refreshTab() {
        if (this.categoryViews != null) {
            int categoryCount = this.categoryViews.length;
            for (int categoryIndex = 0; categoryIndex < categoryCount; categoryIndex++) {
                NetSkinAdapter adapter = (NetSkinAdapter) this.categoryViews[categoryIndex].gridView.getAdapter();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A tap on the status panel retries the request. The panel is clickable only in the error
     * state, because showLoading and showContent turn clicking off. Unlike loadData, a retry is
     * sent even when a recommendation is already stored, and a null listener is handled like no
     * network.
     */
    @Override
    public final void onClick(View paramView) {
        if (paramView.getId() == R.id.loading_layout) {
			if (ImeEnvironment.getInstance().isNetworkAvailable(
					this.activity)
					&& listener != null) {
				if (!this.loading) {
					this.requestId = this.listener.calcOffset(0L, 400L);
					super.showLoading();
					this.scrollView.setVisibility(View.GONE);
					this.loading = true;
				}
			} else {
				super.showError();
				this.scrollView.setVisibility(View.GONE);
				this.showTip(R.string.ime_setting_network_error);
			}
		}
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {
		// Banner clicks build a ThemeActionItem from the banner's action, type and parameter, post
		// a statistic when the banner has an id, and launch the action.
		if (parent == this.bannerGallery) {
			NetworkRecommendSkinBannerItem element;
			if (this.recommendSkin != null) {
				element = this.recommendSkin
						.getBannerItems().get(position);
				if (element != null) {
					ThemeActionItem actionItem = new ThemeActionItem(element
							.getAction(), element.getType(), element
							.getActionParam());
					actionItem.name = element.getName();

					String bannerId = element.getBannerId();
					if (!TextUtils.isEmpty(bannerId)) {
						// With tab type 1 this posts
						// "<logUrl>?gid=6&a=browse&cid=400&bid=<bannerId>"; mid is left out
						// because null is passed.
						this.collectStat(this.logUrl, null, bannerId);
					}
					ThemeActionLauncher.launch(this.activity, actionItem);
					if (DebugLog.isDebugLogging())
						DebugLog.d(TAG3, "Banner Click Action = " + actionItem);
				}
			}
		} else {
			// Any other parent is a category grid, whose adapter items are the NetSkinData built
			// in onNetworkSkinLoaded; the item is handed to the detail activity together with the
			// current logUrl.
			Intent intent = new Intent(this.activity,
					ThemeClassifyDetailActivity.class);
			intent.setFlags(0x34000000);
			NetSkinData details = (NetSkinData) parent
					.getAdapter().getItem(position);
			intent.putExtra("DetailsThemeInfo", details);
			intent.putExtra("ClassiflyThemeLogUrl", logUrl);
			this.activity.startActivity(intent);
		}
	}

    /**
     * Only touches on the banner gallery are handled. Returning false lets the gallery still
     * process every event itself.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
		if (view == this.bannerGallery) {
			switch (event.getAction()) {
			// On ACTION_DOWN (0) the scroll view is told not to intercept, so it does not take
			// over the gesture, and auto-scrolling pauses.
			case 0:
				this.scrollView.requestDisallowInterceptTouchEvent(true);
				if (this.galleryController != null)
					this.galleryController.pauseScroll();
				break;

			// On ACTION_MOVE (2) the carousel stays paused.
			case 2:
				if (this.galleryController != null)
					this.galleryController.pauseScroll();
				break;

			// Any other action, such as up or cancel, resumes scrolling and lets the scroll view
			// intercept again.
			default:
				if (this.galleryController != null)
					this.galleryController.resumeScroll();
				this.scrollView.requestDisallowInterceptTouchEvent(false);
			}
		}
		return false;
	}

    @Override
    public final void setVisibility(int paramInt) {
        // The base call sets the content visibility and the visible flag. The carousel resumes
        // only for View.VISIBLE and pauses for any other value.
        super.setVisibility(paramInt);
        if (paramInt == View.VISIBLE) {
            if (this.galleryController != null) {
                this.galleryController.resumeScroll();
            }
        } else if (this.galleryController != null) {
            this.galleryController.pauseScroll();
        }
    }

    /**
     * Each status override pairs the base panel change with the scroll view. SkinListBaseView
     * calls these through virtual dispatch, so the scroll view follows there too.
     */
    @Override
    protected final void showContent() {
        super.showContent();
        this.scrollView.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void showLoading() {
        super.showLoading();
        this.scrollView.setVisibility(View.GONE);
    }

    @Override
    protected final void showError() {
        super.showError();
        this.scrollView.setVisibility(View.GONE);
    }
}
