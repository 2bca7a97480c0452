/*
 * Expandable list with a pull-to-refresh header, kept above the first row by a negative top
 * padding equal to the header's measured height. When a drag starts with the list at its top,
 * onTouchEvent moves the header down by a third of the finger travel and steps refreshState
 * through its values. It calls updateHeaderState to redraw the arrow, the spinner and the tips.
 * Releasing far enough enters the refreshing state and calls the RefreshListener, and that state
 * lasts until hideHeader runs.
 */
package com.iflytek.inputmethod.process.sms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.LayoutRes;
import com.iflytek.inputmethod.ResourceIds;

import java.text.SimpleDateFormat;

public class DropListView extends ExpandableListView implements AbsListView.OnScrollListener {
	/**
	 * Header state: 3 means hidden, 1 means pulled short of the threshold, 0 means pulled past it,
	 * and 2 means refreshing; onTouchEvent also treats 4 like 2.
	 */
	private int refreshState;
	private int touchStartY;
	private RefreshListener refreshListener;
	/**
	 * True from the first down or move seen with the list at its top until the gesture ends or
	 * startRefresh runs.
	 */
	private boolean isTracking;
	/**
	 * Pull handling stays off until setOnRefreshListener runs, even when that call is given null.
	 */
	private boolean hasRefreshListener;
	private int firstVisibleItem;
	private LinearLayout headerView;
	private RotateAnimation rotateUpAnimation;
	private RotateAnimation rotateDownAnimation;
	/**
	 * Measured once; it serves both as the hiding offset and as the damped pull needed to reach
	 * state 0.
	 */
	private int headerHeight;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView tipsText;
	private TextView lastUpdatedText;
	private SimpleDateFormat dateFormat;
	/**
	 * Set on entering state 0 after the down rotation, so that a return to state 1 plays the
	 * reverse rotation once and clears the flag.
	 */
	private boolean isArrowFlipped;

	public DropListView(Context context) {
		super(context);
		initHeader(context);
	}

	public DropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	private void updateHeaderState() {
		switch (refreshState) {
		case 2:
			headerView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			tipsText.setText(getResources().getString(ResourceIds.refreshing));
			lastUpdatedText.setVisibility(View.VISIBLE);
			break;
		// States 0 and 1 leave the padding to onTouchEvent, which sets it from the drag after this
		// call.
		case 0:
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsText.setVisibility(View.VISIBLE);
			lastUpdatedText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(rotateDownAnimation);
			tipsText.setText(getResources().getString(ResourceIds.refresh_loosen));
			break;
		case 1:
			progressBar.setVisibility(View.GONE);
			tipsText.setVisibility(View.VISIBLE);
			lastUpdatedText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);
			if (isArrowFlipped) {
				isArrowFlipped = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateUpAnimation);
				tipsText.setText(getResources().getString(ResourceIds.refresh_down));
			} else {
				tipsText.setText(getResources().getString(ResourceIds.refresh_down));
			}
			break;
		case 3:
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setImageResource(DrawableResourceIds.arrow_down);
			tipsText.setText(getResources().getString(ResourceIds.refresh_down));
			lastUpdatedText.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void initHeader(Context context) {
		headerView = (LinearLayout) LayoutInflater.from(context)
				.inflate(LayoutRes.sms_recommend_listview_header, null);
		arrowImage = (ImageView) headerView.findViewById(IdRes.head_arrowImageView);
		progressBar = (ProgressBar) headerView.findViewById(IdRes.head_progressBar);
		tipsText = (TextView) headerView.findViewById(IdRes.head_tipsTextView);
		lastUpdatedText = (TextView) headerView.findViewById(IdRes.head_lastUpdatedTextView);
		// Measure the header up front so it can be hidden above the list via negative top padding
		ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// The height spec is exact only when the params give a positive pixel height; otherwise it
		// is unspecified, so the header takes its content height.
		int headerViewWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
		int headerViewHeightSpec;
		int headerViewHeight = layoutParams.height;
		if (headerViewHeight > 0) {
			headerViewHeightSpec = MeasureSpec.makeMeasureSpec(headerViewHeight, MeasureSpec.EXACTLY);
		} else {
			headerViewHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		headerView.measure(headerViewWidthSpec, headerViewHeightSpec);
		headerHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		// Added with no data and as not selectable, so it becomes the list's first row but cannot
		// be chosen.
		addHeaderView(headerView, null, false);
		setOnScrollListener(this);

		// Both rotations pivot on the arrow's center and keep their end angle (fillAfter), so the
		// arrow stays turned between state changes.
		rotateDownAnimation = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateDownAnimation.setInterpolator(new LinearInterpolator());
		rotateDownAnimation.setDuration(250L);
		rotateDownAnimation.setFillAfter(true);
		rotateUpAnimation = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateUpAnimation.setInterpolator(new LinearInterpolator());
		rotateUpAnimation.setDuration(200L);
		rotateUpAnimation.setFillAfter(true);
		refreshState = 3;
		hasRefreshListener = false;
		setGroupIndicator(null);
	}

	public final void setLastRefreshTime(long localTime) {
		if (dateFormat == null) {
			// Created on first use and then reused; the text is the ResourceIds.refresh_date
			// string followed by the formatted time.
			dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		}
		lastUpdatedText.setText(getResources().getString(ResourceIds.refresh_date) + dateFormat.format(Long.valueOf(localTime)));
	}

	public final void setOnRefreshListener(RefreshListener refLis) {
		refreshListener = refLis;
		hasRefreshListener = true;
	}

	/**
	 * Enters state 2 without a gesture, notifies the listener and drops any drag being tracked.
	 */
	public final void startRefresh() {
		refreshState = 2;
		updateHeaderState();
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
		isTracking = false;
		isArrowFlipped = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItemIndex, int visibleItemCount, int totalVisibleItemCount) {
		this.firstVisibleItem = firstVisibleItemIndex;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (hasRefreshListener) {
			switch (event.getAction()) {
			case 0:
				if (firstVisibleItem == 0 && !isTracking) {
					isTracking = true;
					touchStartY = (int) event.getY();
				}
				break;
			// ACTION_UP: a release in state 1 hides the header and a release in state 0 starts
			// refreshing; during a refresh nothing changes.
			case 1:
				if ((refreshState != 2) && (refreshState != 4)) {
					if (refreshState == 1) {
						refreshState = 3;
						updateHeaderState();
					} else if (refreshState == 0) {
						refreshState = 2;
						updateHeaderState();
						if (refreshListener != null) {
							refreshListener.onRefresh();
						}
					}
				}
				isTracking = false;
				isArrowFlipped = false;
				break;
			// ACTION_CANCEL: the gesture is abandoned, so a partly pulled header is hidden again.
			case 3:
				if (refreshState == 1 || refreshState == 0) {
					refreshState = 3;
					updateHeaderState();
				}
				isTracking = false;
				isArrowFlipped = false;
				break;
			// ACTION_MOVE: tracking can also start here, so a drag that scrolls the list back to
			// its top begins pulling from that point.
			case 2:
				int eventY = (int) event.getY();
				if (!isTracking && firstVisibleItem == 0) {
					isTracking = true;
					touchStartY = eventY;
				}
				// The pull distance is damped to a third before being compared with the header height
				if ((refreshState != 2) && (isTracking)
						&& (refreshState != 4)) {
					if (refreshState == 0) {
						setSelection(0);
						if ((eventY - touchStartY) / 3 < headerHeight
								&& eventY - touchStartY > 0) {
							refreshState = 1;
							updateHeaderState();
						} else if (eventY - touchStartY <= 0) {
							refreshState = 3;
							updateHeaderState();
						}
					}
					if (refreshState == 1) {
						setSelection(0);
						// With headerHeight 60, 180 px of travel gives 180 / 3 = 60, which reaches
						// state 0 and flips the arrow; 120 px gives 40, so the state stays 1.
						if ((eventY - touchStartY) / 3 >= headerHeight) {
							refreshState = 0;
							isArrowFlipped = true;
							updateHeaderState();
						} else if (eventY - touchStartY <= 0) {
							refreshState = 3;
							updateHeaderState();
						}
					}
					// These checks run in sequence, so a single move can step from state 3 to
					// state 1 and still get its padding set below.
					if (refreshState == 3
							&& eventY - touchStartY > 0) {
						refreshState = 1;
						updateHeaderState();
					}
					// The top padding is -headerHeight plus the damped pull: a 60 px header pulled
					// 120 px gets -60 + 40 = -20, which leaves 40 px showing.
					if (refreshState == 1) {
						headerView.setPadding(0, -1 * headerHeight
								+ (eventY - touchStartY) / 3, 0, 0);
					} else if (refreshState == 0) {
						headerView.setPadding(0, -1 * (0 + headerHeight)
								+ (eventY - touchStartY) / 3, 0, 0);
					}
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * The only call that leaves state 2; touch handling never ends a refresh.
	 */
	public final void hideHeader() {
		refreshState = 3;
		updateHeaderState();
	}
}
