/*
 * Fills a side-menu view holder from login, network and preference state, and wires touch and
 * click listeners onto its panels. setMenuStatus reads LoginManager's user state, the "setting"
 * preferences, the last NetConnector response code and the ReaderPrefs flags to choose texts,
 * visibilities and the avatar image. setMenuTouchListener gives the listed panels one shared
 * MenuTouchListener, while setOnClickListener asks the subclass for a listener per numeric menu id
 * through getMenuClickListener. All three methods rely on the context passed to the constructor.
 */
package com.caldenor.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.account2.LoginManager;
import app.account2.RegionConfig;
import app.work.AppConfig;
import app.download.BookDownloader;
import app.network.api.NetConnector;
import prefs.ReaderPrefs;
import app.support.TextHelper;
import app.support.PermissionChecker;
import app.util5.AppUtils;

import com.caldenor.library.R;

public abstract class BaseMenuPresenter implements MenuActionCallback {

    /**
     * setOnClickListener passes these same values as literals, e.g. 13 for bugReportPanel and 25
     * for buyGoldButton, so a subclass can compare the id it receives against these names.
     */
    public static final int BUG_REPORT = 13;
    public static final int BUY_GOLD = 25;
    public static final int GT_COUPON = 20;
    public static final int LOG_IN = 15;
    public static final int MEMBER_ZONE = 12;
    public static final int PARTIAL_AUTHORITY = 2;
    public static final int SETTING = 14;
    /**
     * When true, setMenuStatus treats the user as logged in, skips avatar loading, and returns
     * early on the online FragmentActivity path before the badge, library panel and new-content
     * dot are set.
     */
    public static boolean isUnitTest = false;
    private Context context;
    /**
     * Created on the constructing thread's looper and handed to LoginManager.init when no user
     * state exists yet.
     */
    private Handler handler = new Handler();
    /**
     * One instance, given this presenter, is shared by every panel in setMenuTouchListener.
     */
    protected View.OnTouchListener menuOnTouchListener = new MenuTouchListener(this);

    public BaseMenuPresenter(Context context) {
        this.context = context;
    }

    /**
     * Static accessor for the private context, for code that holds only a presenter reference.
     */
    public static Context getContext(BaseMenuPresenter baseMenuPresenter) {
        return baseMenuPresenter.context;
    }

    /**
     * Any non-null, non-empty id counts, so "" gives false and "0" gives true; setMenuStatus uses
     * it to show the library panel.
     */
    public boolean isHasLibPermission(String str) {
        return str != null && str.length() > 0;
    }

    @Override
    public void setMenuStatus(MenuViewHolder menuViewHolder) {
        // Starts true and is cleared only when neither has_new_book nor has_new_media is set, so
        // the dot shows if either flag is true.
        boolean hasNewContent = true;
        boolean isLoggedIn = isUnitTest ? true : LoginManager.getInstance().isLoggedIn(this.context);
        boolean isNetworkConnected = BookDownloader.getInstance().isNetworkConnected(this.context);
        // Read once per call; e.g. 500 still counts as OK below, since only a leading "4", 0 and
        // -1 are rejected.
        int responseCode = NetConnector.lastResponseCode;
        // A 4xx, 0 or -1 code means the last request did not succeed
        boolean isResponseOk = !String.valueOf(responseCode).startsWith("4") && responseCode != 0 && responseCode != -1;
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // Defaults to "", so the GT_SSO comparisons below are false when nothing is stored.
        String loginType = sharedPreferences.getString("LoginType", "");
        menuViewHolder.avatarImage.setRoundSize(30);
        // Creates user state when none exists yet, before the nickname and storedValue reads below
        // dereference it.
        if (LoginManager.getInstance().userState == null) {
            LoginManager.getInstance().init(this.context, this.handler);
        }
        // On the isGtLife path a permission state of 1 shows the "nickname" setting for GT_SSO
        // logins or GT_MIN from GT_INFO otherwise, and any other state shows notlogin; off that
        // path nickname wins, then userName. AppConfig.isMember then overrides whatever was
        // chosen.
        if (isLoggedIn) {
            if (LoginManager.getInstance().userState.nickname != null) {
                if (app.sync.AppUtils.isGtLife()) {
                    if (PermissionChecker.getPermissionState(this.context) == 1) {
                        SharedPreferences gtInfoPreferences = this.context.getSharedPreferences("GT_INFO", Context.MODE_PRIVATE);
                        menuViewHolder.nicknameText.setText(loginType.equals("GT_SSO") ? sharedPreferences.getString("nickname", "") : gtInfoPreferences.getString("GT_MIN", ""));
                    } else {
                        menuViewHolder.nicknameText.setText(R.string.notlogin);
                    }
                } else {
                    menuViewHolder.nicknameText.setText(LoginManager.getInstance().userState.nickname);
                }
            } else if (LoginManager.getInstance().userState.userName != null) {
                menuViewHolder.nicknameText.setText(LoginManager.getInstance().userState.userName);
            }
            if (AppConfig.isMember()) {
                menuViewHolder.nicknameText.setText("Hi，範例會員");
            }
            // levelText is written only while logged in; a logged-out menu keeps whatever it
            // already held.
            menuViewHolder.levelText.setText(TextHelper.formatIntWithCommas(LoginManager.getInstance().userState.storedValue));
        }
        boolean notLoggedIn = !isLoggedIn;
        if (app.sync.AppUtils.isGtLife()) {
            menuViewHolder.memberCenterText.setText(R.string.GtGo2MemberCenter);
            // With a GT_SSO login the login button shows only while logged in, the reverse of the
            // other branches, and memberArea is left as it is.
            if (loginType.equals("GT_SSO")) {
                menuViewHolder.loginButton.setVisibility(isLoggedIn ? android.view.View.VISIBLE : android.view.View.GONE);
            } else {
                menuViewHolder.loginButton.setVisibility(notLoggedIn ? android.view.View.VISIBLE : android.view.View.GONE);
                menuViewHolder.memberArea.setVisibility(isLoggedIn ? android.view.View.VISIBLE : android.view.View.GONE);
            }
        } else {
            menuViewHolder.loginButton.setVisibility(notLoggedIn ? android.view.View.VISIBLE : android.view.View.GONE);
            // A resolveLocaleIndex of 1 hides memberArea even for a logged-in user.
            menuViewHolder.memberArea.setVisibility((RegionConfig.resolveLocaleIndex(this.context) == 1 ? false : isLoggedIn) ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        int permissionState = PermissionChecker.getPermissionState(this.context);
        // For a logged-in isGtLife user with permission state 2, notLoggedIn is false, so the
        // member-center text and icon are hidden; otherwise both follow the login state.
        if (isLoggedIn && app.sync.AppUtils.isGtLife() && permissionState == 2) {
            menuViewHolder.memberCenterText.setVisibility(notLoggedIn ? android.view.View.VISIBLE : android.view.View.GONE);
            menuViewHolder.memberIcon.setVisibility(notLoggedIn ? android.view.View.VISIBLE : android.view.View.GONE);
        } else {
            menuViewHolder.memberCenterText.setVisibility(isLoggedIn ? android.view.View.VISIBLE : android.view.View.GONE);
            menuViewHolder.memberIcon.setVisibility(isLoggedIn ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        // Offline or after a failed response, a logged-in user with a userId gets the avatar
        // loaded by userId with the logout icon as placeholder; a logged-out user or missing user
        // state gets the logout icon directly, and a logged-in user without userId gets no avatar
        // change.
        if (!isNetworkConnected || !isResponseOk) {
            if (isLoggedIn && LoginManager.getInstance().userState != null) {
                if (!(LoginManager.getInstance().userState.userId == null || isUnitTest)) {
                    AppUtils.loadImageUrlWithPlaceholder(getUserPicLogoutIcon(), this.context, menuViewHolder.avatarImage, LoginManager.getInstance().userState.userId);
                }
            } else {
                menuViewHolder.avatarImage.setImageResource(getUserPicLogoutIcon());
            }
        } else if (!isLoggedIn) {
            menuViewHolder.avatarImage.setImageResource(getUserPicLogoutIcon());
            menuViewHolder.nicknameText.setText(this.context.getResources().getString(R.string.MemberCenterTitle));
            menuViewHolder.libraryPanel.setVisibility(View.GONE);
        } else if (LoginManager.getInstance().userState != null) {
            Context context = this.context;
            if (LoginManager.getInstance().userState.userId != null) {
                // On the isGtLife path the avatar is always the fixed logout drawable; otherwise
                // it loads only for a FragmentActivity context, and any other context leaves the
                // avatar as is but still shows the badge.
                if (app.sync.AppUtils.isGtLife()) {
                    menuViewHolder.avatarImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.img_userpic_logout));
                } else if ((context instanceof FragmentActivity)) {
                    FragmentActivity fragmentActivity = (FragmentActivity) context;
                    // Both early returns end setMenuStatus before the badge, library panel and
                    // new-content dot are updated.
                    if (fragmentActivity.isFinishing()) {
                        return;
                    }
                    if (isUnitTest) {
                        return;
                    }
                    AppUtils.loadImageWithStoragePermission(R.drawable.img_userpic_logout, (Activity) fragmentActivity, menuViewHolder.avatarImage, LoginManager.getInstance().userState.userId);
                }
                menuViewHolder.avatarBadge.setRoundSize(32);
                menuViewHolder.avatarBadge.setVisibility(View.VISIBLE);
            }
            // This runs even when userId is null, so the library panel depends only on libraryId.
            boolean isHasLibPermission = isHasLibPermission(LoginManager.getInstance().userState.libraryId);
            menuViewHolder.libraryPanel.setVisibility(isHasLibPermission ? android.view.View.VISIBLE : android.view.View.GONE);
            ImageView imageView = menuViewHolder.newMediaDot;
            // Constructing ReaderPrefs sets up ReaderPrefs.prefs
            new ReaderPrefs(this.context);
            SharedPreferences sharedPreferences2 = ReaderPrefs.prefs;
            // A null ReaderPrefs.prefs counts as "flag not set" for both checks. Example:
            // has_new_book false and has_new_media true keeps hasNewContent true, so the dot is
            // visible.
            if (sharedPreferences2 != null ? !sharedPreferences2.getBoolean("has_new_book", false) : true) {
                sharedPreferences2 = ReaderPrefs.prefs;
                if (sharedPreferences2 != null ? !sharedPreferences2.getBoolean("has_new_media", false) : true) {
                    hasNewContent = false;
                }
            }
            imageView.setVisibility(hasNewContent ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }

    @Override
    public void setMenuTouchListener(MenuViewHolder menuViewHolder) {
        // The same listener goes on 18 views; memberZonePanel, loginButton, buyGoldButton and
        // giftIcon get click listeners below but no touch listener.
        menuViewHolder.settingPanel.setOnTouchListener(this.menuOnTouchListener);
        menuViewHolder.bugReportPanel.setOnTouchListener(this.menuOnTouchListener);
        menuViewHolder.recordPanel.setOnTouchListener(this.menuOnTouchListener);
        menuViewHolder.historyPanel.setOnTouchListener(this.menuOnTouchListener);
        menuViewHolder.menuPanel.setOnTouchListener(this.menuOnTouchListener);
        menuViewHolder.rowPanel.setOnTouchListener(this.menuOnTouchListener);
        menuViewHolder.memberPanel.setOnTouchListener(this.menuOnTouchListener);
        menuViewHolder.accountPanel.setOnTouchListener(this.menuOnTouchListener);
        menuViewHolder.settingsPanel.setOnTouchListener(this.menuOnTouchListener);
        menuViewHolder.libraryPanel.setOnTouchListener(this.menuOnTouchListener);
        menuViewHolder.partnerPanel.setOnTouchListener(this.menuOnTouchListener);
        menuViewHolder.newBookPanel.setOnTouchListener(this.menuOnTouchListener);
        menuViewHolder.readingPanel.setOnTouchListener(this.menuOnTouchListener);
        menuViewHolder.tokenPanel.setOnTouchListener(this.menuOnTouchListener);
        menuViewHolder.couponPanel.setOnTouchListener(this.menuOnTouchListener);
        menuViewHolder.shopPanel.setOnTouchListener(this.menuOnTouchListener);
        menuViewHolder.tipPanel.setOnTouchListener(this.menuOnTouchListener);
        menuViewHolder.buyPanel.setOnTouchListener(this.menuOnTouchListener);
    }

    @Override
    public void setOnClickListener(MenuViewHolder menuViewHolder) {
        // Each view gets its own listener for a fixed id; these ids are what subclasses receive
        // and must stay in step with the constants above.
        menuViewHolder.recordPanel.setOnClickListener(getMenuClickListener(0));
        menuViewHolder.historyPanel.setOnClickListener(getMenuClickListener(1));
        menuViewHolder.menuPanel.setOnClickListener(getMenuClickListener(2));
        menuViewHolder.rowPanel.setOnClickListener(getMenuClickListener(3));
        menuViewHolder.memberPanel.setOnClickListener(getMenuClickListener(6));
        menuViewHolder.accountPanel.setOnClickListener(getMenuClickListener(10));
        menuViewHolder.settingsPanel.setOnClickListener(getMenuClickListener(11));
        menuViewHolder.libraryPanel.setOnClickListener(getMenuClickListener(9));
        menuViewHolder.memberZonePanel.setOnClickListener(getMenuClickListener(12));
        menuViewHolder.loginButton.setOnClickListener(getMenuClickListener(15));
        menuViewHolder.settingPanel.setOnClickListener(getMenuClickListener(14));
        menuViewHolder.bugReportPanel.setOnClickListener(getMenuClickListener(13));
        menuViewHolder.buyGoldButton.setOnClickListener(getMenuClickListener(25));
        menuViewHolder.partnerPanel.setOnClickListener(getMenuClickListener(16));
        menuViewHolder.newBookPanel.setOnClickListener(getMenuClickListener(17));
        menuViewHolder.tokenPanel.setOnClickListener(getMenuClickListener(18));
        menuViewHolder.readingPanel.setOnClickListener(getMenuClickListener(19));
        menuViewHolder.couponPanel.setOnClickListener(getMenuClickListener(20));
        menuViewHolder.giftIcon.setOnClickListener(getMenuClickListener(21));
        menuViewHolder.shopPanel.setOnClickListener(getMenuClickListener(22));
        menuViewHolder.buyPanel.setOnClickListener(getMenuClickListener(24));
        menuViewHolder.tipPanel.setOnClickListener(getMenuClickListener(23));
    }

    /**
     * Called once per view by setOnClickListener, with ids 0 to 3, 6 and 9 to 25; the result is
     * attached to that view as is.
     */
    public abstract View.OnClickListener getMenuClickListener(int menuId);
}
