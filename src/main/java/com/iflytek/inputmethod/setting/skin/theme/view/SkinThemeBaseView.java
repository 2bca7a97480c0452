/*
 * Base for skin tab pages. It owns the status panel (text, progress bar and error icon) and the
 * content view, tracks the ready, visible and loading flags, and posts browse statistics. The
 * constructor runs initView, then obtains an OperationManager with this view as its result
 * listener. loadTab loads at once when the skin manager callback is known; otherwise pendingLoad
 * defers the load until bindServices. Subclasses supply loadData, onRetry and the tab type that
 * picks the statistic ids.
 */
package com.iflytek.inputmethod.setting.skin.theme.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.NetworkRecommendSkin;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.plugin.service.PluginBinder;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.skin.OnFinishListener;
import com.iflytek.inputmethod.setting.skin.flags.SkinFlags;
import com.iflytek.inputmethod.setting.skin.manager.callback.SkinManagerCallback;
import com.iflytek.inputmethod.setting.skin.manager.callback.StatusProvider;
import com.iflytek.util.DebugLog;

import java.util.ArrayList;

/**
 * 皮肤界面的View
 */
public abstract class SkinThemeBaseView extends SkinDialogBase implements
        View.OnClickListener, AdapterView.OnItemClickListener, OnOperationResultListener,
        OnFinishListener, StatusProvider, SkinTabPage {
    private static final String TAG = SkinThemeBaseView.class.getSimpleName();

    protected LinearLayout loadingLayout;
    protected TextView statusText;
    protected ProgressBar progressBar;
    protected ImageView errorIcon;
    protected View contentView;
    protected SkinManagerCallback listener;
    /**
     * Set by loadTab and never cleared in this class; isReady reports it.
     */
    protected boolean ready = false;
    /**
     * Whether the page is shown; error tips appear only while it is true.
     */
    protected boolean visible;
    /**
     * True when loadTab ran before a callback was bound; bindServices then runs the deferred load
     * and clears it.
     */
    protected boolean pendingLoad;
    /**
     * Guards against duplicate requests; it is cleared by showContent, showError and the result
     * handlers.
     */
    protected boolean loading;
    protected boolean hasMore = true;
    /** Set once the view is detached; late server answers are then dropped. */
    protected boolean destroyed;
    protected long skinId;
    /**
     * The last statistics base URL. Every collectStat call saves it, even when nothing is posted.
     */
    protected String logUrl;
    protected OperationManager operationManager;

    public SkinThemeBaseView(Activity paramActivity) {
        this.activity = paramActivity;
        // initView runs here, before any subclass constructor body, so overrides must not depend
        // on subclass field initializers.
        initView(paramActivity);
        if (this.operationManager == null) {
            ImeEnvironment env = ImeEnvironment.getInstance();
            this.operationManager = BlcController.newInstance(paramActivity,
                    env, env.getAppConfig()).obtain(this, false);
        }
    }

    protected abstract void loadData();

    public abstract void onRetry();

    public final View getContentView() {
        return this.contentView;
    }

    /** The page a tab shows is the whole content (status area and list), not the grid alone. */
    @Override
    public View getView() {
        return getContentView();
    }

    @Override
    public final int getStatus(int paramInt, String paramString) {
        if (this.listener != null) {
            return this.listener.getSkinFlags(paramInt, paramString);
        }
        // Without a bound callback, every skin reports SkinFlags.NO_FLAGS.
        return SkinFlags.NO_FLAGS;
    }

    /**
     * Default layout with a single grid; subclasses with other layouts override this method.
     */
    public void initView(Context context) {
        this.contentView = LayoutInflater.from(this.activity).inflate(
                R.layout.layout_skin_list_content, null);
        this.gridView = ((GridView) this.contentView
                .findViewById(R.id.gridview));
        this.loadingLayout = ((LinearLayout) this.contentView
                .findViewById(R.id.loading_layout));
        this.statusText = ((TextView) this.contentView
                .findViewById(R.id.status_text));
        this.progressBar = ((ProgressBar) this.contentView
                .findViewById(R.id.progress_bar));
        this.errorIcon = ((ImageView) this.contentView
                .findViewById(R.id.error_icon));

        // showError alters only a visible panel, so in the offline case the panel is made visible
        // first.
        if (ImeEnvironment.getInstance().isNetworkAvailable(this.activity)) {
            showLoading();
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
            showError();
        }

    }

    @Override
    public void onNetworkSkinLoaded(NetworkRecommendSkin paramRecommendSkin, String paramString) {
        // A statistic is posted only for a non-null result.
        if (paramRecommendSkin != null) {
            collectStat(paramString, String.valueOf(this.skinId), null);
        }
    }

    @Override
    public final void bindServices(SkinManagerCallback paramDataService, PluginBinder paramPluginBinder) {
        // Only the skin manager callback is kept here. A load deferred by loadTab runs now.
        this.listener = paramDataService;
        if (this.pendingLoad) {
            loadData();
            this.pendingLoad = false;
        }
    }

    protected final void collectStat(String paramString1, String paramString2,
            String paramString3) {
        // logUrl is stored first. A post also needs an operation manager, a non-empty URL and
        // network.
        this.logUrl = paramString1;
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(SkinThemeBaseView.TAG, "collectStat: logUrl = "
                    + paramString1);
        }
        if ((this.operationManager != null)
                && (!TextUtils.isEmpty(paramString1))
                && (ImeEnvironment.getInstance().isNetworkAvailable(this.activity))) {
            long cid = (long) -1;
            int gid = -1;
            // Tab type 1 maps to cid 400, type 2 to cid 6104 and type 3 to cid 700, each with gid
            // 6; type 0 and unknown types add neither.
            switch (getTabType()) {
            case 0:
            default:
                break;
            case 1:
                cid = 400;
                gid = 6;
                break;
            case 2:
                cid = 6104;
                gid = 6;
                break;
            case 3:
                cid = 700;
                gid = 6;
                break;

            }

            // For example, tab type 2 with mid "0" and no bid gives
            // "<url>?gid=6&mid=0&a=browse&cid=6104".
            StringBuilder builder = new StringBuilder();
            builder.append(paramString1).append("?");
            if (gid != -1) {
                builder.append("gid=").append(gid).append("&");
            }
            if (paramString2 != null) {
                builder.append("mid=").append(paramString2).append("&");
            }
            builder.append("a=").append("browse");
            if (cid != -1) {
                builder.append("&");
                builder.append("cid=").append(cid);
            }
            if (!TextUtils.isEmpty(paramString3)) {
                builder.append("&").append("bid=").append(paramString3);
            }
            this.operationManager.postStatistics(builder.toString());
        }
    }

    @Override
    public void setSkinListWithFlag(ArrayList paramArrayList, boolean paramBoolean,
            String paramString) {
        // A statistic is posted only when a non-empty list arrives.
        if (paramArrayList != null) {
            if (paramArrayList.size() > 0) {
                collectStat(paramString, String.valueOf(this.skinId), null);
            }
        }
    }

    @Override
    public void setActive(boolean active) {
        this.visible = active;
    }

    @Override
    public void selectTab(int index) {
    }

    @Override
    public final boolean isReady() {
        return this.ready;
    }

    @Override
    public final void onPause() {
    }

    @Override
    public void onHide() {
        this.visible = false;
    }

    @Override
    public void onShow() {
        this.visible = true;
        // cancelable becomes true here, so the result handlers that check it stop applying answers
        // from then on.
        this.cancelable = true;
        hidePopup();
    }

    @Override
    public final void onDetach() {
        this.destroyed = true;
    }

    @Override
    public void loadTab() {
        // Marks the page ready, then loads now if a callback is bound and otherwise defers the
        // load to bindServices.
        this.ready = true;
        if (this.listener != null) {
            loadData();
            this.pendingLoad = false;
        } else {
            this.pendingLoad = true;
        }
        this.contentView.invalidate();
    }

    @Override
    public final void reloadTab() {
        refreshTab();
    }

    @Override
    public void onCancel(DialogInterface paramDialogInterface) {
        // Cancelling the dialog goes through onRetry, which in SkinListBaseView removes the
        // pending request.
        onRetry();
    }

    @Override
    public void onResult(int paramInt1, OperationInfo paramOperationInfo,
            long paramLong, int paramInt2) {
    }

    @Override
    public void setVisibility(int paramInt) {
        this.contentView.setVisibility(paramInt);
        // Only View.VISIBLE counts as shown.
        this.visible = (paramInt == View.VISIBLE);
    }

    /**
     * The grid is swapped in only if the loading layout is showing. dismissDialog runs and loading
     * is cleared in every case.
     */
    protected void showContent() {
        // 0 is View.VISIBLE. Clicking is turned off so the hidden panel no longer starts retries.
        if (this.loadingLayout.getVisibility() == 0) {
            this.loadingLayout.setVisibility(View.GONE);
            this.loadingLayout.setClickable(false);
            if (this.gridView != null) {
                this.gridView.setVisibility(View.VISIBLE);
            }
        }
        dismissDialog();
        this.loading = false;
    }

    /** Hides the progress indicator; the status panel itself stays as it is. */
    protected final void hideLoading() {
        this.progressBar.setVisibility(View.GONE);
    }

    protected void showLoading() {
        // The panel always ends up visible with the loading text and no icon. It is made
        // unclickable so taps do not reach onClick while loading.
        if (this.gridView != null) {
            this.gridView.setVisibility(View.GONE);
        }
        this.statusText.setText(R.string.str_recommend_loading);
        this.loadingLayout.setClickable(false);
        this.progressBar.setVisibility(View.VISIBLE);
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.errorIcon.setVisibility(View.GONE);
    }

    protected void showError() {
        // Setting the panel clickable lets a tap reach the subclass onClick retry. When the panel
        // is hidden, only the dialog dismissal and the loading reset take effect.
        if (this.loadingLayout.getVisibility() == 0) {
            if (this.gridView != null) {
                this.gridView.setVisibility(View.GONE);
            }
            this.progressBar.setVisibility(View.GONE);
            this.statusText.setText(R.string.str_recommend_load_error);
            this.loadingLayout.setClickable(true);
            this.errorIcon.setVisibility(View.VISIBLE);
        }
        dismissDialog();
        this.loading = false;
    }
}
