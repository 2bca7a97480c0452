package com.iflytek.inputmethod.setting.view;

import android.content.Context;

/**
 * A page of the settings home (a tab or a sub-page of a tab). SettingTabView builds it, calls
 * initHeader once, and forwards the activity's lifecycle to it. Pages override only the calls they
 * need.
 */
public interface SettingView extends TabView {

    /** Builds the page's content; by default through init. */
    @Override
    default void initHeader(Context context) {
        init(context);
    }

    default void init(Context context) {
    }

    /** Called when the page is attached to or detached from its host. */
    default void onAttach() {
    }

    default void onDetach() {
    }

    /** Asks the page to reload what it shows. */
    default void refresh() {
    }

    default void onRefresh() {
    }

    default void onCreate() {
    }

    default void onStart() {
    }

    default void onRestart() {
    }

    default void onResume() {
    }

    default void onShow() {
    }

    default void onHide() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }
}
