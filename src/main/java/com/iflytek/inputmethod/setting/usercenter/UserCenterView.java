/*
 * Builds the user-center settings page and forwards its clicks to a UserDataSync presenter.
 * refreshView empties the item container and rebuilds it from the app config's login state. When
 * logged in, it shows three titled groups: account items with an auto-backup checkbox,
 * backup-record items, and a signature item. When logged out, it shows login and register items
 * plus a tip layout. The login state cached by refreshView decides how onClick maps an item's view
 * to a numbered presenter action. The constructor registers a broadcast receiver, which onDestroy
 * unregisters.
 */
package com.iflytek.inputmethod.setting.usercenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.setting.custompreference.items.CategoryItem;
import com.iflytek.inputmethod.setting.custompreference.items.CheckBoxItem;
import com.iflytek.inputmethod.setting.custompreference.items.ScreenItem;
import com.iflytek.inputmethod.setting.view.SettingHost;
import com.iflytek.inputmethod.setting.view.SettingView;
import com.iflytek.viafly.mmp.MmpConstants;

/**
 * 用户中心的主View。
 */
public class UserCenterView extends LinearLayout implements android.view.View.OnClickListener, UserCenterCallback, SettingView{

    /**
     * Inflated from user_center and added as this view's only child. mItemContainer below is the
     * part of it that refreshView empties and refills.
     */
    private LinearLayout rootLayout;
    private LinearLayout mItemContainer;
    /**
     * These ScreenItems are created on first need and kept across refreshes. Their views are
     * detached from old group layouts and re-added to new ones each time.
     */
    private ScreenItem accountIdItem;
    private ScreenItem accountNameItem;
    private ScreenItem secondaryIdItem;
    private ScreenItem secondaryNameItem;
    private ScreenItem nicknameItem;
    private ScreenItem registerItem;
    private ScreenItem loginItem;

    /**
     * Unlike the ScreenItems, these are set to null and recreated on every logged-in refresh.
     */
    private CategoryItem profileItem;
    private CategoryItem settingsItem;
    private CategoryItem syncItem;
    private CheckBoxItem autoLoginItem;

    Context context;
    private UserDataSync presenter;
    /**
     * Set in the constructor and checked by onDestroy, so the receiver is only unregistered if it
     * was registered.
     */
    private boolean receiverRegistered;

    /**
     * Snapshot taken by refreshView. onClick branches on it, so clicks follow the layout last
     * built rather than a later change in login state.
     */
    private boolean logined = false;

    public UserCenterView(Context context, SettingHost host) {
    	super(context);
    	this.context = context;
    	// onClick and the lifecycle callbacks delegate their work to this presenter.
    	presenter = new UserDataSync(context, this, host);
    	// Inflated with no parent, then attached through addView below.
    	rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.user_center, null);
        mItemContainer = (LinearLayout)rootLayout.findViewById(R.id.itemcontainer);
    	setOrientation(LinearLayout.VERTICAL);
    	setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    	
        addView(rootLayout);
    	
    	// mmpReceiver is a field initializer, so it is already built when this body runs even
    	// though it is declared further down. It listens for the "action_mmp" broadcast.
    	if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_mmp");
            context.registerReceiver(mmpReceiver, filter);
            receiverRegistered = true;
        }
    	
    }

    /**
     * 按key保存用户信息。
     */
    static void saveUserInfo(String key, String value) {
        // Maps a known key to its Settings2 setter. userid, name and sid are also copied into
        // ImeEnvironment. Unknown keys are ignored, and a null key would throw on equals.
        if (key.equals("userid")) {
            Settings2.setUserId(value);
            ImeEnvironment.getInstance().setUserId(value);
        } else if (key.equals("name")) {
            Settings2.setUserAccount(value);
            ImeEnvironment.getInstance().setUserName(value);
        } else if (key.equals("passwordmd5")) {
            Settings2.setUserPassword(value);
        } else if (key.equals("sid")) {
            Settings2.setTerminalLoginSid(value);
            ImeEnvironment.getInstance().setLoginSid(value);
        } else if (key.equals("IsPersonal")) {
            // Only the exact string "1" counts as true, so "0", "true" or null all store false.
            Settings2.setVoicePersonal("1".equals(value));
        } else if (key.equals("nickname")) {
            Settings2.setUserNickName(value);
        } else if (key.equals(MmpConstants.KEY_USER_INFO)) {
            Settings2.setUserInfo(value);
        } else if (key.equals("usersetuptime")) {
            Settings2.setUserSetupTime(value);
        }
    }

    @Override
	public final void refreshView(Context context) {

        // Does nothing until the container has been found in the inflated layout.
        if (mItemContainer != null) {
            int count = mItemContainer.getChildCount();
            // Each group layout is emptied first to detach the reused items' views. Android
            // refuses to add a view that still has a parent, so the later addView calls on those
            // views would fail without this.
            for(int i = 0; i < count; i++){
                View child = mItemContainer.getChildAt(i);
                if (child instanceof LinearLayout) {
                    ((LinearLayout)child).removeAllViews();
                }
            }
            mItemContainer.removeAllViews();

            // Clearing these makes the null checks in the logged-in branch always build fresh
            // category items and a fresh checkbox.
            profileItem = null;
            settingsItem = null;
            syncItem = null;
            autoLoginItem = null;

            // The four account items are built here for both branches. The logged-out branch
            // restyles and disables them even though it does not add them to the container.
            if (accountIdItem == null) {
                accountIdItem = new ScreenItem(context, R.string.key_account_mail);
            }
            if (secondaryIdItem == null) {
                secondaryIdItem = new ScreenItem(context, R.string.key_account_sina);
            }
            if (accountNameItem == null) {
                accountNameItem = new ScreenItem(context, R.string.key_setting_dictionaries_backup_record);
            }
            if (secondaryNameItem == null) {
                secondaryNameItem = new ScreenItem(context, R.string.key_setting_config_backup_record);
            }

            Resources res = this.context.getResources();
            logined = ImeEnvironment.getInstance().getAppConfig().isLogined();

            if (logined) {
                if (profileItem == null) {
                    profileItem = new CategoryItem(context, R.string.pref_sync_dictionary_title);
                }
                if (settingsItem == null) {
                    settingsItem = new CategoryItem(context, R.string.pref_sync_setting_title);
                }
                if (syncItem == null) {
                    syncItem = new CategoryItem(context, R.string.pref_sync_title);
                }
                if (autoLoginItem == null) {
                    autoLoginItem = new CheckBoxItem(context, R.string.key_autologin_selected, R.string.key_autologin_selected_summary);
                }
                // A stored 0 unchecks the box and any other value checks it. The write-back below
                // normalizes the value, so a stored 2 becomes 1.
                if (Settings2.getDicAutoBackUpSelected() == 0) {
                    autoLoginItem.setChecked(false);
                } else {
                    autoLoginItem.setChecked(true);
                }
                Settings2.setDicAutoBackUpSelected(autoLoginItem.isChecked() ? 1 : 0);
                if (nicknameItem == null) {
                    nicknameItem = new ScreenItem(context, R.string.signature_title);
                }

                // setAccountText runs only for a non-blank backup time. When no time is stored,
                // the account item keeps whatever summary it had before.
                String string_accountIdItem = Settings2.getLastBackupDictNetTime();
                if (string_accountIdItem != null && string_accountIdItem.trim().length() != 0) {
                    setAccountText(string_accountIdItem, true);
                }
                string_accountIdItem = Settings2.getLastBackupSettingsNetTime();
                if (string_accountIdItem != null && string_accountIdItem.trim().length() != 0) {
                    setAccountText(string_accountIdItem, false);
                }
                /**
                 * 设置签名的summary。
                 */
                String string_nickName = Settings2.getUserNickName().trim();
                // The summary is the signature prefix followed by the trimmed nickname. For
                // example, "  abc " gives prefix + "abc", and an all-blank nickname clears the
                // summary.
                if (string_nickName != null && string_nickName.trim().length() != 0) {
                    String nickname = this.context.getString(R.string.signature_summary) + string_nickName;
                    nicknameItem.setSummary(nickname);
                } else {
                    nicknameItem.setSummary("");
                }
                
                // The three groups share the same vertical layout, full width and background. Each
                // is added below after its category title, giving a title, group, title, group,
                // title, group order.
                LinearLayout first_LinearLayout = new LinearLayout(this.context);
                first_LinearLayout.setOrientation(LinearLayout.VERTICAL);
                first_LinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
                first_LinearLayout.setBackgroundDrawable(res.getDrawable(R.drawable.toplayerbg));
                first_LinearLayout.addView(accountIdItem.getView());
                first_LinearLayout.addView(secondaryIdItem.getView());
                first_LinearLayout.addView(autoLoginItem.getView());

                LinearLayout second_LinearLayout = new LinearLayout(this.context);
                second_LinearLayout.setOrientation(LinearLayout.VERTICAL);
                second_LinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
                second_LinearLayout.setBackgroundDrawable(res.getDrawable(R.drawable.toplayerbg));
                second_LinearLayout.addView(accountNameItem.getView());
                second_LinearLayout.addView(secondaryNameItem.getView());
                
                LinearLayout third_LinearLayout = new LinearLayout(this.context);
                third_LinearLayout.setOrientation(LinearLayout.VERTICAL);
                third_LinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
                third_LinearLayout.setBackgroundDrawable(res.getDrawable(R.drawable.toplayerbg));
                third_LinearLayout.addView(nicknameItem.getView());
                
                mItemContainer.addView(profileItem.getView());
                mItemContainer.addView(first_LinearLayout);
                mItemContainer.addView(settingsItem.getView());
                mItemContainer.addView(second_LinearLayout);
                mItemContainer.addView(syncItem.getView());
                mItemContainer.addView(third_LinearLayout);
                
                profileItem.setBackground(R.color.profile_title_bg);
                settingsItem.setBackground(R.color.profile_title_bg);
                syncItem.setBackground(R.color.profile_title_bg);

                accountIdItem.setClickListener(this);
                accountIdItem.setBackground(R.drawable.pref_single_bkg);
                // A divider is shown under every item except the last of its group. That is why
                // autoLoginItem, secondaryNameItem and nicknameItem get none.
                accountIdItem.getView().findViewById(R.id.preference_screen_divider).setVisibility(View.VISIBLE);
                secondaryIdItem.setClickListener(this);
                secondaryIdItem.setBackground(R.drawable.pref_single_bkg);
                secondaryIdItem.getView().findViewById(R.id.preference_screen_divider).setVisibility(View.VISIBLE);

                autoLoginItem.setClickListener(this);
                autoLoginItem.setBackground(R.drawable.pref_single_bkg);
                
                accountNameItem.setClickListener(this);
                accountNameItem.setBackground(R.drawable.pref_single_bkg);
                accountNameItem.getView().findViewById(R.id.preference_screen_divider).setVisibility(View.VISIBLE);
                secondaryNameItem.setClickListener(this);
                secondaryNameItem.setBackground(R.drawable.pref_single_bkg);

                nicknameItem.setClickListener(this);
                nicknameItem.setBackground(R.drawable.pref_single_bkg);

                int title_color = res.getColor(R.color.pref_title_color);
                int title_disable_color = res.getColor(R.color.pref_title_disable_color);

                // The account items are always enabled when logged in. Each record item is enabled
                // only if its matching backup time is non-blank. Otherwise it shows its summary
                // hint in the disabled color.
                accountIdItem.setEnabled(true);
                accountIdItem.setTitleColor(title_color);
                String accountNameString = Settings2.getLastBackupDictNetTime();
                if (accountNameString != null && accountNameString.trim().length() != 0) {
                    accountNameItem.setEnabled(true);
                    accountNameItem.setTitleColor(title_color);
                } else {
                    accountNameItem.setEnabled(false);
                    accountNameItem.setTitleColor(title_disable_color);
                    accountNameItem.showSummaryHint();
                    accountNameItem.setSummaryColor(title_disable_color);
                }

                secondaryIdItem.setEnabled(true);
                secondaryIdItem.setTitleColor(title_color);
                String secondaryNameString = Settings2.getLastBackupSettingsNetTime();
                if (secondaryNameString != null && secondaryNameString.trim().length() != 0) {
                    secondaryNameItem.setEnabled(true);
                    secondaryNameItem.setTitleColor(title_color);
                } else {
                    secondaryNameItem.setEnabled(false);
                    secondaryNameItem.setTitleColor(title_disable_color);
                    secondaryNameItem.showSummaryHint();
                    secondaryNameItem.setSummaryColor(title_disable_color);
                }
            } else {
                // The login and register items are created once and reused on later logged-out
                // refreshes.
                if (loginItem == null) {
                    loginItem = new ScreenItem(context, R.string.user_center_login);
                }
                if (registerItem == null) {
                    registerItem = new ScreenItem(context, R.string.user_center_regist);
                }

                LinearLayout tipLinearLayout = new LinearLayout(this.context);
                tipLinearLayout.setOrientation(LinearLayout.VERTICAL);
                tipLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
                tipLinearLayout.setBackgroundDrawable(res.getDrawable(R.drawable.toplayerbg));
                tipLinearLayout.addView(loginItem.getView());
                tipLinearLayout.addView(registerItem.getView());

                LinearLayout tipTextContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.usertitle, null);

                mItemContainer.addView(tipLinearLayout);
                mItemContainer.addView(tipTextContainer);

                loginItem.setClickListener(this);
                registerItem.setClickListener(this);

                loginItem.setBackground(R.drawable.pref_single_bkg);
                loginItem.getView().findViewById(R.id.preference_screen_divider).setVisibility(View.VISIBLE);
                registerItem.setBackground(R.drawable.pref_single_bkg);
                // The reused account items are reset to a disabled, summary-less state here. The
                // logged-in branch sets them up again from stored values.
                accountIdItem.setBackground(R.drawable.pref_single_bkg);
                accountIdItem.getView().findViewById(R.id.preference_screen_divider).setVisibility(View.VISIBLE);
                accountNameItem.setBackground(R.drawable.pref_single_bkg);
                accountNameItem.getView().findViewById(R.id.preference_screen_divider).setVisibility(View.VISIBLE);
                secondaryIdItem.setBackground(R.drawable.pref_single_bkg);
                secondaryIdItem.getView().findViewById(R.id.preference_screen_divider).setVisibility(View.VISIBLE);
                secondaryNameItem.setBackground(R.drawable.pref_single_bkg);

                int title_disable_color = res.getColor(R.color.pref_title_disable_color);
                accountIdItem.setEnabled(false);
                accountIdItem.setTitleColor(title_disable_color);
                accountIdItem.hideSummary();
                accountNameItem.setEnabled(false);
                accountNameItem.setTitleColor(title_disable_color);
                accountNameItem.hideSummary();
                secondaryIdItem.setEnabled(false);
                secondaryIdItem.setTitleColor(title_disable_color);
                secondaryIdItem.hideSummary();
                secondaryNameItem.setEnabled(false);
                secondaryNameItem.setTitleColor(title_disable_color);
                secondaryNameItem.hideSummary();
            }
        }
    }

	/** The host builds the page's items once it is created (SettingView.initHeader). */
	@Override
	public final void init(Context context) {
		refreshView(context);
	}

	@Override
	public final View getView() {
		return this;
	}

	@Override
	public final void refresh() {
		refreshView(context);
	}

	@Override
	public final int getTabType() {
		return 2;
	}

	/**
	 * These call static UserDataSync methods rather than methods on the presenter instance.
	 */
	@Override
	public final void onAttach() {
        UserDataSync.onStart();
    }

    @Override
    public final void onDetach() {
        UserDataSync.onStop();
    }

    @Override
    public final void onDestroy() {
        // The presenter is told first, then the broadcast receiver is released if the constructor
        // registered it.
        presenter.onDownloadDismiss();
        if (receiverRegistered) {
            context.unregisterReceiver(mmpReceiver);
        }
    }

    @Override
    public final void onResume() {
        presenter.refreshKeystokeInput();
    }

    public final void onCancel() {
        presenter.onDownloadCancel();
    }

    /**
     * When accountIdFlag is true, the dictionary backup time goes into the first account item's
     * summary and its record item's summary is hidden. When false, the settings backup time goes
     * to the second pair in the same way.
     */
    private void setAccountText(String accountString, boolean accountIdFlag) {
        if (accountIdFlag) {
            String accountIdString = context.getString(R.string.key_account_mail_summary);
            accountIdItem.setSummary(accountIdString + accountString);
            accountNameItem.hideSummary();
        } else {
            String accountIdString = context.getString(R.string.key_account_sina_summary);
            secondaryIdItem.setSummary(accountIdString + accountString);
            secondaryNameItem.hideSummary();
        }
    }

    /**
     * Passed to registerReceiver in the constructor and released in onDestroy.
     */
    private BroadcastReceiver mmpReceiver = new MmpResultReceiver(this);

    @Override
    public final void updateItem(String userId, int reason) {
        // Reasons 4 and 6 match the action codes onClick sends for the two account items. Each
        // prefixes the given userId into that item's summary and enables its record item. Any
        // other reason is ignored.
        if (reason == 4) {
            String accountIdString = context.getString(R.string.key_account_mail_summary);
            accountIdItem.setSummary(accountIdString + userId);
            accountNameItem.hideSummary();
            accountNameItem.setEnabled(true);
            accountNameItem.setTitleColor(this.context.getResources().getColor(R.color.pref_title_color));
        } else if (reason == 6) {
            String accountIdString = context.getString(R.string.key_account_sina_summary);
            secondaryIdItem.setSummary(accountIdString + userId);
            secondaryNameItem.hideSummary();
            secondaryNameItem.setEnabled(true);
            secondaryNameItem.setTitleColor(this.context.getResources().getColor(R.color.pref_title_color));
        }
    }

    @Override
    public void onClick(View view) {

        // Read at click time, so a record item (actions 5 and 7) acts only when its backup time is
        // non-blank. A click on an item with no time does nothing.
        String accountIdString = Settings2.getLastBackupDictNetTime();
        String secondaryIdString = Settings2.getLastBackupSettingsNetTime();

        // The logged-in branch matches against the account, record, signature and checkbox views.
        // The logged-out branch matches only the login (2) and register (1) views that refreshView
        // built.
        if (logined) {
            if (view == nicknameItem.getView()) {
                presenter.performAction(3);
            } else if (view == accountIdItem.getView()) {
                presenter.performAction(4);
            } else if (view == accountNameItem.getView() && accountIdString != null && accountIdString.trim().length() != 0) {
                presenter.performAction(5);
            } else if (view == secondaryIdItem.getView()) {
                presenter.performAction(6);
            } else if (view == secondaryNameItem.getView() && secondaryIdString != null && secondaryIdString.trim().length() != 0) {
                presenter.performAction(7);
            } else if (view == autoLoginItem.getView()) {
                // The checkbox is toggled locally and saved at once as 1 or 0, with no presenter
                // call.
                autoLoginItem.setChecked(!autoLoginItem.isChecked());
                Settings2.setDicAutoBackUpSelected(autoLoginItem.isChecked() ? 1 : 0);
                }
        } else {
            if (view == loginItem.getView()) {
                presenter.performAction(2);
            } else if (view == registerItem.getView()) {
                presenter.performAction(1);
            }
        }
    }

}
