package com.iflytek.inputmethod.setting.expression;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.business.operation.factory.OperationManagerFactory;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.download.StatusCallback;
import com.iflytek.inputmethod.expression.ExpressionPaths;
import com.iflytek.inputmethod.expression.ExpressionManager2;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.dslv.DragSortListView;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.DisplayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The expression store and manager. Mode 1 lists the packs: the installed ones (from the cache)
 * followed by the store's packs from the server, page by page as the list reaches its end; a tap
 * opens a pack's detail page, where it is downloaded. Mode 2 manages the installed packs: they
 * can be reordered by dragging and the checked ones deleted with the bottom button. A tip shows
 * when other apps' packs on the sd card can be imported (ExpressionImportActivity).
 */
public class ExpressionActivity extends Activity implements ExpressionCallback, ExpressionEditListener,
        OnOperationResultListener, View.OnClickListener, AdapterView.OnItemClickListener, StatusCallback {

    /** Guards summaries and pendingList against the broadcast receiver. */
    static final Object lock = new Object();

    /** Server resource type of expression packs in download and install broadcasts. */
    private static final int EXPRESSION_TYPE = 15;

    Dialog progressDialog;
    volatile boolean resumed;
    volatile boolean newExpressionFound;
    /** The packs checked in mode 2. */
    List<BaseExpressionSummary> selectedSummaries = new ArrayList<BaseExpressionSummary>();
    /** The packs of the list: in mode 1 all, in mode 2 the installed ones. */
    List<BaseExpressionSummary> summaries = new ArrayList<BaseExpressionSummary>();
    /** The installed packs, listed in mode 2. */
    List<BaseExpressionSummary> pendingList = new ArrayList<BaseExpressionSummary>();
    ExpressionFileManager fileHelper;
    /** 1 lists, 2 manages. */
    int currentMode = 1;
    /** 1 shows summaries, 2 pendingList. */
    int displayMode = 1;
    ExpressionOrderStore expressionStore;
    ExpressionListAdapter adapter;
    Toast toast;
    /** The pack the keyboard shows; it cannot be deleted here. */
    String currentFileName;
    Button bottomButton;

    private Handler handler;
    private Handler moveHandler;
    private Handler refreshHandler;
    private ExpressionListLoader loader;
    private OperationManager operationManager;
    private ExpressionActivityReceiver receiver;
    private boolean hasMorePages;
    private ListView listView;
    private View waitLayout;
    private View waitProgress;
    private View waitError;
    private TextView waitText;
    private Button manageButton;
    private View tipLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expression_manager);
        handler = new ExpressionActivityHandler(this);
        moveHandler = new ExpressionActivityMoveHandler(this);
        refreshHandler = new ExpressionActivityRefreshHandler(this);
        fileHelper = new ExpressionFileManager(this);
        expressionStore = new ExpressionOrderStore(this);
        loader = new ExpressionListLoader(this, this);
        currentFileName = ExpressionManager2.getCurrentExpressionId();

        listView = (ListView) findViewById(IdRes.expression_manager_show_listview);
        waitLayout = findViewById(IdRes.expression_manager_wait_layout);
        waitProgress = findViewById(IdRes.expression_manager_wait_progressbar);
        waitError = findViewById(IdRes.expression_manager_wait_error_imageview);
        waitText = (TextView) findViewById(IdRes.expression_manager_wait_textview);
        manageButton = (Button) findViewById(IdRes.btn_expression_manager);
        bottomButton = (Button) findViewById(IdRes.expression_delete);
        tipLayout = findViewById(IdRes.expression_tip_layout);
        findViewById(IdRes.expression_manager_back).setOnClickListener(this);
        findViewById(IdRes.btn_expression_import).setOnClickListener(this);
        manageButton.setOnClickListener(this);
        bottomButton.setOnClickListener(this);
        tipLayout.setOnClickListener(this);

        adapter = new ExpressionListAdapter(this);
        adapter.setCallback(this);
        adapter.setMode(currentMode);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        if (listView instanceof DragSortListView) {
            ((DragSortListView) listView).setMoveListener(new ExpressionMoveListener(this));
        }

        ImeEnvironment env = ImeEnvironment.getInstance();
        operationManager = OperationManagerFactory.obtain(this, env, env.getAppConfig(), this, true);
        showWaiting();
        WorkThreadManager.executeTaskInBackground(new ExpressionActivityRefreshTask(this, (byte) 0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        receiver = new ExpressionActivityReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iflytek.inputmethod.action.install_complete");
        filter.addAction("com.iflytek.download.finished");
        filter.addAction("com.iflytek.download.error");
        registerReceiver(receiver, filter);
        reloadSummaries();
        // The check runs in the background; its result shows at the next refresh.
        WorkThreadManager.executeTaskInBackground(new ExpressionActivityLoadTask(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        refreshHandler.removeCallbacksAndMessages(null);
        adapter.cancelPendingMessages();
        adapter.dismissDialog();
        adapter.recycleImages();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // ---- lists ----

    /** Loads the next page of the store (worker thread). */
    final void refreshNetSummaries() {
        loader.start(EXPRESSION_TYPE, String.valueOf(EXPRESSION_TYPE), operationManager, currentFileName);
    }

    /** Rereads the installed packs and shows the lists again. */
    final void reloadSummaries() {
        loader.startFromCache(EXPRESSION_TYPE, String.valueOf(EXPRESSION_TYPE), operationManager, currentFileName);
        refreshSummaries();
    }

    /** Builds both lists from the loader's installed and store packs and shows them. */
    final void refreshSummaries() {
        synchronized (lock) {
            List<BaseExpressionSummary> installed = new ArrayList<BaseExpressionSummary>(
                    (List<BaseExpressionSummary>) loader.getCachedSummaries());
            expressionStore.sort(installed);
            List<BaseExpressionSummary> all = new ArrayList<BaseExpressionSummary>(installed);
            List net = loader.getResultList();
            if (net != null) {
                for (Iterator it = new ArrayList(net).iterator(); it.hasNext();) {
                    BaseExpressionSummary summary = (BaseExpressionSummary) it.next();
                    BaseExpressionSummary local = find(installed, summary.getFileName());
                    if (local == null) {
                        all.add(summary);
                    } else {
                        // An installed pack the store lists: the store's entry (its preview on the
                        // server, status 1 or 0 for an update) takes its place.
                        all.set(all.indexOf(local), summary);
                    }
                }
            }
            // mode 2 lists the installed packs only: a drag reorders (a copy of) them
            summaries = displayMode == 1 ? all : new ArrayList<BaseExpressionSummary>(installed);
            pendingList = installed;
            selectedSummaries.retainAll(pendingList);
            adapter.setSummaries(displayMode == 1 ? summaries : pendingList);
            adapter.refreshList();
            updateBottomButton();
        }
        tipLayout.setVisibility(newExpressionFound ? View.VISIBLE : View.GONE);
    }

    /** After the checked packs were deleted. */
    final void refreshAfterMove() {
        selectedSummaries.clear();
        reloadSummaries();
        toast = DisplayUtils.showToastTip(this, toast, R.string.expression_delete_done);
    }

    private static BaseExpressionSummary find(List<BaseExpressionSummary> list, String fileName) {
        for (BaseExpressionSummary summary : list) {
            if (summary.getFileName() != null && summary.getFileName().equals(fileName)) {
                return summary;
            }
        }
        return null;
    }

    private void updateBottomButton() {
        boolean show = currentMode == 2 && pendingList != null && !pendingList.isEmpty();
        bottomButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        bottomButton.setEnabled(show && !selectedSummaries.isEmpty());
        bottomButton.setClickable(show);
    }

    private void showWaiting() {
        waitLayout.setVisibility(View.VISIBLE);
        waitProgress.setVisibility(View.VISIBLE);
        waitError.setVisibility(View.GONE);
        waitText.setText(R.string.expression_loading);
    }

    private void setMode(int mode) {
        currentMode = mode;
        displayMode = mode;
        adapter.setMode(mode);
        manageButton.setText(mode == 2 ? R.string.button_text_confirm : R.string.expression_manager);
        reloadSummaries();
    }

    // ---- clicks ----

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.expression_manager_back) {
            if (currentMode == 2) {
                setMode(1);
            } else {
                finish();
            }
        } else if (id == IdRes.btn_expression_manager) {
            setMode(currentMode == 2 ? 1 : 2);
        } else if (id == IdRes.btn_expression_import || id == IdRes.expression_tip_layout) {
            startActivity(new Intent(this, ExpressionImportActivity.class));
        } else if (id == IdRes.expression_delete) {
            if (!selectedSummaries.isEmpty()) {
                moveHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (currentMode != 1 || position < 0 || position >= summaries.size()) {
            return;
        }
        Intent intent = new Intent(this, ExpressionDetailActivity.class);
        intent.putExtra("Expression_Summary", summaries.get(position));
        startActivity(intent);
    }

    // ---- ExpressionCallback ----

    @Override
    public boolean isItemSelected(BaseExpressionSummary summary) {
        return selectedSummaries.contains(summary);
    }

    @Override
    public void onItemSelected(BaseExpressionSummary summary) {
        // The pack in use cannot be deleted.
        if (summary.getFileName() != null && summary.getFileName().equals(currentFileName)) {
            toast = DisplayUtils.showToastTip(this, toast, R.string.expression_in_use);
            return;
        }
        if (!selectedSummaries.contains(summary)) {
            selectedSummaries.add(summary);
        }
        updateBottomButton();
    }

    @Override
    public void onItemDeselected(BaseExpressionSummary summary) {
        selectedSummaries.remove(summary);
        updateBottomButton();
    }

    @Override
    public void onDownloadSucceeded(String downloadUrl) {
        reloadSummaries();
    }

    @Override
    public void onDownloadFailed(String fileName) {
        String path = ExpressionPaths.downloadDir + File.separator + fileName;
        new File(path).delete();
        reloadSummaries();
    }

    @Override
    public void onReachEnd() {
        if (hasMorePages) {
            hasMorePages = false;
            loader.loadMore();
        }
    }

    @Override
    public void onNotEmpty() {
        waitLayout.setVisibility(View.GONE);
    }

    @Override
    public void onEmpty() {
        waitLayout.setVisibility(View.VISIBLE);
    }

    /** A row's download has started (the row's position): its button shows the new state. */
    @Override
    public void onStatus(int position) {
        adapter.notifyDataSetChanged();
    }

    // ---- ExpressionEditListener (the loader's page state) ----

    /**
     * 0: the store could not be loaded; 1: loaded; 2 and 4: the installed packs could not be
     * read.
     */
    @Override
    public void setSelectedPosition(int position) {
        handler.sendEmptyMessage(0);
        final boolean failed = position != 1;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                waitProgress.setVisibility(View.GONE);
                if (failed && (summaries == null || summaries.isEmpty())) {
                    waitLayout.setVisibility(View.VISIBLE);
                    waitError.setVisibility(View.VISIBLE);
                    waitText.setText(R.string.expression_load_failed);
                }
            }
        });
    }

    /** true while the store has more pages. */
    @Override
    public void setEditMode(boolean editMode) {
        hasMorePages = editMode;
    }

    // ---- server answers ----

    @Override
    public void onResult(int errorCode, OperationInfo info, long requestId, int operationType) {
        synchronized (lock) {
            loader.onExpressionInfoLoaded(errorCode, info, operationType);
        }
        handler.sendEmptyMessage(1);
    }
}
