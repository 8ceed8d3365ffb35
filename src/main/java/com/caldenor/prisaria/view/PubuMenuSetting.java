/*
 * Builds and drives the app's sliding side menu inside a host activity. findMenuById binds the
 * drawer views into a MenuViewHolder. setMenuStatus then sets the labels and calls
 * setMenuUIFromProxy, which shows or hides panels from the proxy's list of menu names (merged, and
 * cut down when offline) and publishes a name-to-object map in Base64Util.menuItems. Highlighting
 * works in two steps: resetMenuItem greys every row, then setMenuSelectedView colours the row
 * matching a fragment code. Clicks from getMenuClickListener first log an analytics event in the
 * base listener, then route by integer type to activities, a background loader, the banner action
 * or finishWithRootResult. Subscription icons are refreshed by a worker thread that posts a
 * Message to MenuHandler, which applies the images on the handler's own thread.
 */
package com.caldenor.prisaria.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account2.LoginManager;
import app.util.ActionHandlerKt;
import app.prisaria.storage.AppConstants;
import app.log.DebugUtils;
import app.download.BookDownloader;
import menu.Base64Util;
import menu.MenuItemView;
import app.network.api.NetConnector;
import app.support.AnalyticsTracker;
import app.support.PermissionChecker;
import app.util2.AppUtils;
import app.library2.LibraryWatcher;
import app.library2.Weight0;
import app.library2.Weight1;
import app.library2.Weight10;
import app.library2.Weight11;
import app.library2.Weight12;
import app.library2.Weight13;
import app.library2.Weight16;
import app.library2.Weight17;
import app.library2.Weight2;
import app.library2.Weight6;
import app.library2.Weight9;

import com.caldenor.base.GtInfoLoader;
import androidx.media.h_2;

import com.facebook.login.ProxySettings;
import com.caldenor.base.BaseGlobalActivity;
import com.caldenor.base.BaseMenuPresenter;
import com.caldenor.base.MenuViewHolder;
import com.caldenor.prisaria.BugReportActivity;
import com.caldenor.prisaria.LoginActivity;
import com.caldenor.prisaria.MainActivity;
import com.caldenor.prisaria.MainApp;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.SettingActivity;
import com.caldenor.prisaria.WebviewActivity;
import com.caldenor.prisaria.memberCenterMVP.BuyGoldActivity;
import com.caldenor.prisaria.memberCenterMVP.PubuMemberCenterActivity;
import com.caldenor.network.beans.sub.ActionData;
import com.caldenor.view.RoundAngleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Presenter for the side menu. It binds the drawer views into a MenuViewHolder, shows rows from
 * the item list given by ProxySettings.memberCenter, highlights the selected row, and routes clicks by their integer
 * type.
 */
public class PubuMenuSetting extends BaseMenuPresenter {

    /**
     * Bundle key shared by the worker thread in startRefreshSubcribeViewThread and by
     * MenuHandler.handleMessage. Both sides must use this same string, or the handler falls back
     * to its isRefresh flag.
     */
    private static final String KEY_PERMISSION = "key_permission";
    /**
     * Message.what code for a finished permission check. MenuHandler acts only on messages with
     * this code; any other code falls through its switch and nothing happens.
     */
    private static final int MSG_PERMISSION_FINISH = 1;
    /**
     * Kept separately from the base class so the inner click listener and handler can reach it
     * through getSettingContext. It is used for resources, shared preferences and login checks.
     */
    private Context context;
    /**
     * Host activity. findMenuById looks up every drawer view in it, so its content must already
     * contain the sliding menu layout. Click routing launches or finishes through it.
     */
    BaseGlobalActivity activity;
    /**
     * Holds the latest subscription-refresh thread, so the next refresh can interrupt one that is
     * still alive before starting its own.
     */
    private Thread subcribeViewthread;

    /**
     * The same context goes to the base presenter and to the field. activity must be the activity
     * that hosts the drawer views, because findMenuById searches only there.
     */
    public PubuMenuSetting(Context content, BaseGlobalActivity activity) {
        super(content);
        this.context = content;
        this.activity = activity;
    }

    /**
     * If the list has a PrisaRia entry (plain or "Sub-") and a PubuLibrary entry (plain or
     * "Sub-"), all four names are replaced by one "Sub-MixedPrisaRia" at index 0. Other items
     * keep their order and duplicates. Example:
     * ["MainPage","PrisaRia","Sub-PubuLibrary","Settings"] gives
     * ["Sub-MixedPrisaRia","MainPage","Settings"]. ["MainPage","PrisaRia"] comes back
     * unchanged, and an empty list gives an empty list.
     */
    private ArrayList<String> combineMixedPrisaRiaIfAvailable(ArrayList<String> menuItems){
        // A new list is built, so the caller's list is left unmodified.
        ArrayList<String> resultMenuItems = new ArrayList<String>();

        // The merge needs at least one name from each pair. "Sub-PrisaRia" alone with
        // "PubuLibrary" alone is enough, but two PrisaRia names without any PubuLibrary name are
        // not.
        if( (menuItems.contains("PrisaRia") ||
            menuItems.contains("Sub-PrisaRia") )
                &&
            (menuItems.contains("PubuLibrary") ||
            menuItems.contains("Sub-PubuLibrary")) ){
            // The marker is added before the loop, so it lands at index 0 and the loop can test
            // for it.
            resultMenuItems.add("Sub-MixedPrisaRia");
        }

        for(String item:menuItems){
            if(item.equals("PrisaRia") || item.equals("Sub-PrisaRia")
                    || item.equals("PubuLibrary") ||item.equals("Sub-PubuLibrary")){
                // Once the marker is present, all four source names are dropped, including
                // repeats. Without the marker they pass through in their original positions.
                if(!resultMenuItems.contains("Sub-MixedPrisaRia"))
                    resultMenuItems.add(item);
            } else {
                resultMenuItems.add(item);
            }
        }

        return resultMenuItems;
    }

    /**
     * Public entry to the private setSubcribeView, so MenuHandler can set all four subscription
     * icons. true means the on image and false the off image.
     */
    public static void updateSubcribeView(MenuViewHolder menuViewHolder, boolean isRefresh) {
        setSubcribeView(menuViewHolder, isRefresh);
    }

    /**
     * Logs an analytics event labelled with the URL, then picks the handling by menuType. That
     * type comes from the "ad_type" preference, whose default is -1. Type 0 opens WebviewActivity
     * with an ActionData carrying the URL, under request code 100. Type 2 routes inside the app.
     * Any other value has no case, so after logging nothing further happens.
     */
    private void goToBannerAction(Context context, int menuType, String url) {
        // Built before the switch, but only case 0 passes it on.
        ActionData actionData = new ActionData();
        actionData.setUrl(url);
        AnalyticsTracker.getInstance().sendEvent(context,
                "P點",
                "側欄/點擊行銷版位",
                url);

        switch (menuType){
            case 0:
                Intent intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("actionData", actionData);
                activity.startActivityForResult(intent, 100);
                break;
            case 1:
                // the intent is built but not started
                Intent browserIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
                break;
            case 2:
                // Only the page lookup gets the lowercased URL. The action-building branch below
                // receives the URL in its original case.
                String checkUrl = url.toLowerCase();
                // -1 means no menu page matched, and control then tries to build an action from
                // the URL instead.
                if(AppUtils.getMenuPageId(context, checkUrl) != -1){
                    // Only a MainActivity host is handled. With any other host activity, both
                    // branches of case 2 do nothing.
                    if(activity instanceof MainActivity){
                        MainActivity mainActivity = (MainActivity)activity;
                        DebugUtils.uploadInBackground(context,"user","testBookcase goToBannerAction");
                        // fragmentCode is written to the shared app state before showMenuPage
                        // receives that same state. getMenuPageId is called a second time here
                        // with the same lowercased argument.
                        MainApp.instance.state.fragmentCode = AppUtils.getMenuPageId(context, checkUrl);
                        mainActivity.showMenuPage(MainApp.instance.state, true, false);
                    }
                } else if(AppUtils.buildActionData(url, "") != null){
                    if(activity instanceof MainActivity){
                        ActionHandlerKt.handleAction((MainActivity) activity, AppUtils.buildActionData(url, ""),
                                LoginManager.getInstance().isLoggedIn(context));
                    }
                }
                // The switch has no default, so unknown banner types end here with only the
                // analytics event sent.
                break;
        }
    }

    /**
     * Hides every panel that the loop in setMenuUIFromProxy can turn on. settingPanel and
     * bugReportPanel are not hidden here; that loop only ever shows them. This must run before the
     * loop, so a name dropped from the list since the last call loses its row.
     */
    private void resetMenu(MenuViewHolder viewHolder){
        viewHolder.recordPanel.setVisibility(View.GONE);
        viewHolder.menuPanel.setVisibility(View.GONE);
        viewHolder.historyPanel.setVisibility(View.GONE);
        viewHolder.rowPanel.setVisibility(View.GONE);
        viewHolder.memberPanel.setVisibility(View.GONE);
        viewHolder.libraryPanel.setVisibility(View.GONE);
        viewHolder.accountPanel.setVisibility(View.GONE);
        viewHolder.settingsPanel.setVisibility(View.GONE);
        viewHolder.newBookPanel.setVisibility(View.GONE);
        viewHolder.partnerPanel.setVisibility(View.GONE);
        viewHolder.tokenPanel.setVisibility(View.GONE);
        viewHolder.readingPanel.setVisibility(View.GONE);
        viewHolder.couponPanel.setVisibility(View.GONE);
        viewHolder.giftIcon.setVisibility(View.GONE);
        viewHolder.shopPanel.setVisibility(View.GONE);
        viewHolder.tipPanel.setVisibility(View.GONE);
        viewHolder.buyPanel.setVisibility(View.GONE);
    }

    private void setMenuUIFromProxy(Context context, MenuViewHolder viewHolder) {
        // The raw list of menu names as the proxy settings hold them for this context.
        ArrayList<String> menuItems = ProxySettings.getMenus(context);
        // The merge runs before the offline filter, so the filter sees the merged list. The filter
        // keeps only "Bookshelf" or "MyContent", so it drops the merge marker anyway.
        menuItems = combineMixedPrisaRiaIfAvailable(menuItems);
        // The logged value is the inverse of NetConnector.networkError, not the result of the
        // isNetworkConnected check below.
        DebugUtils.uploadInBackground(context,"user","setMenuUIFromProxy!! isNetworkConnected "+ !NetConnector.networkError);
        // The app counts as offline when either the device check fails or the networkError flag is
        // set. Example: merged list ["Sub-MixedPrisaRia","Bookshelf","Settings"], offline, and no
        // MyContent menu in the proxy gives ["Bookshelf"].
        if(!BookDownloader.getInstance().isNetworkConnected(context) || NetConnector.networkError){
            menuItems = filterDisconnectMenuItem(ProxySettings.hasMenu(context, "MyContent"),menuItems);
        }

        {
            // LinkedHashMap keeps the menu order. Names with no branch below, such as "AdSection",
            // "Sub-MixedPrisaRia" or "MyContent", are stored with a null value. A repeated name
            // keeps its first position and the last value.
            LinkedHashMap mMenuItems = new LinkedHashMap<>();
            // Each name is mapped to a fresh object, chosen by exact string match. A plain name
            // and its "Sub-" twin get the same type.
            for(String item:menuItems){
                Object value = null;
                if(item.equals("MainPage")) {
                    value =  new Weight0() ;
                } else if(item.equals("Retail")) {
                    value =  new Weight1() ;
                } else if(item.equals("PrisaRia")) {
                    value =  new Weight2() ;
                } else if(item.equals("Sub-PrisaRia")) {
                    value =  new Weight2() ;
                } else if(item.equals("Digest")) {
                    value =  new Weight17() ;
                } else if(item.equals("Sub-Digest")) {
                    value =  new Weight17() ;
                } else if(item.equals("LetsRead")) {
                    value =  new Weight16() ;
                } else if(item.equals("PubuLibrary")) {
                    value =  new LibraryWatcher() ;
                } else if(item.equals("Sub-Retail")) {
                    value =  new Weight1() ;
                } else if(item.equals("Sub-PubuLibrary")) {
                    value =  new LibraryWatcher() ;
                } else if(item.equals("Channel")) {
                    value =  new Weight6() ;
                } else if(item.equals("Sub-Channel")) {
                    value =  new Weight6() ;
                } else if(item.equals("Bookshelf")) {
                    value =  new Weight10() ;
                } else if(item.equals("Referal")) {
                    value =  new Weight11() ;
                } else if(item.equals("Settings")) {
                    value =  new Weight12() ;
                } else if(item.equals("Library")) {
                    value =  new Weight9() ;
                } else if(item.equals("CustomerService")) {
                    value =  new Weight13() ;
                }
                // Every name is stored, matched or not, so the map's keys follow the filtered list
                // exactly.
                mMenuItems.put(item, value);
            }

            // The static field is replaced as a whole on every call. Anything holding the old map
            // keeps the old contents.
            Base64Util.menuItems = mMenuItems;
        }

        resetMenu(viewHolder);
        // The two flags record whether Bookshelf and MyContent were both listed, which the check
        // after the loop uses.
        boolean isBookcaseShow = false;
        boolean isMyContentShow = false;
        for(String item:menuItems){
            // Listing AdSection only makes the ad view visible here. setMenuStatus later hides it
            // again unless the ad preferences also allow it.
            if(item.equals("AdSection"))
                viewHolder.giftIcon.setVisibility(View.VISIBLE);
            if(item.equals("MainPage"))
                viewHolder.recordPanel.setVisibility(View.VISIBLE);
            if(item.equals("Sub-PrisaRia") || item.equals("PrisaRia"))
                viewHolder.menuPanel.setVisibility(View.VISIBLE);
            // Besides the merge marker, a plain "MixedPrisaRia" name also shows this panel,
            // although combineMixedPrisaRiaIfAvailable only produces the "Sub-" form.
            if(item.equals("MixedPrisaRia") || item.equals("Sub-MixedPrisaRia"))
                viewHolder.tokenPanel.setVisibility(View.VISIBLE);
            if(item.equals("Sub-Retail") || item.equals("Retail"))
                viewHolder.historyPanel.setVisibility(View.VISIBLE);
            if(item.equals("Sub-PubuLibrary") || item.equals("PubuLibrary"))
                viewHolder.rowPanel.setVisibility(View.VISIBLE);
            if(item.equals("Sub-Channel") || item.equals("Channel"))
                viewHolder.memberPanel.setVisibility(View.VISIBLE);
            if(item.equals("LetsRead"))
                viewHolder.partnerPanel.setVisibility(View.GONE);
            // The user-library row needs four things: the user is logged in, userState is
            // non-null, libraryId is non-null, and libraryId is non-empty. The checks
            // short-circuit in that order, so a null userState stops before libraryId is read.
            if(item.equals("Library")) {
                if(LoginManager.getInstance().isLoggedIn(context) &&
                        LoginManager.getInstance().userState != null &&
                        LoginManager.getInstance().userState.libraryId != null &&
                        !LoginManager.getInstance().userState.libraryId.equals("") )
                    viewHolder.libraryPanel.setVisibility(View.VISIBLE);
            }
            if(item.equals("Bookshelf")) {
                viewHolder.accountPanel.setVisibility(View.VISIBLE);
                isBookcaseShow = true;
            }
            if(item.equals("Referal"))
                viewHolder.settingsPanel.setVisibility(View.VISIBLE);
            // Either name shows both the settings and the issue-report panels. Neither panel is
            // ever hidden by resetMenu.
            if(item.equals("Settings") || item.equals("CustomerService")) {
                viewHolder.settingPanel.setVisibility(View.VISIBLE);
                viewHolder.bugReportPanel.setVisibility(View.VISIBLE);
            }
            if(item.equals("PubuShow"))
                viewHolder.shopPanel.setVisibility(View.VISIBLE);
            if(item.equals("MyContent")) {
                viewHolder.tipPanel.setVisibility(View.VISIBLE);
                isMyContentShow = true;
            }
            if(item.equals("MyFavorite"))
                viewHolder.buyPanel.setVisibility(View.VISIBLE);
        }
        // When both are listed, only the MyContent row stays. Example: ["Bookshelf","MyContent"]
        // leaves accountPanel GONE and tipPanel VISIBLE.
        if(isBookcaseShow && isMyContentShow) {
            viewHolder.accountPanel.setVisibility(View.GONE);
            viewHolder.tipPanel.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sets the same image on all four subscription status icons and touches no other view. The
     * holder fields must already be bound by findMenuById.
     */
    private static void setSubcribeView(MenuViewHolder menuViewHolder, boolean isSubcribed) {
        if(isSubcribed) {
            menuViewHolder.imgBuffetSubscribed.setImageResource(R.drawable.img_status_on);
            menuViewHolder.imgLibrarySubscribed.setImageResource(R.drawable.img_status_on);
            menuViewHolder.imgMixedBuffetSubscribed.setImageResource(R.drawable.img_status_on);
            menuViewHolder.imgAllYouCanScrollSubscribed.setImageResource(R.drawable.img_status_on);
        } else {
            menuViewHolder.imgBuffetSubscribed.setImageResource(R.drawable.img_status_off);
            menuViewHolder.imgLibrarySubscribed.setImageResource(R.drawable.img_status_off);
            menuViewHolder.imgMixedBuffetSubscribed.setImageResource(R.drawable.img_status_off);
            menuViewHolder.imgAllYouCanScrollSubscribed.setImageResource(R.drawable.img_status_off);
        }
    }

    /**
     * Runs the channel check on a new thread and sends the boolean result back in a Bundle inside
     * a Message. menuHandler.handleMessage then applies the icons on the handler's own looper
     * thread, not on this worker.
     */
    private void startRefreshSubcribeViewThread(final MenuHandler menuHandler) {
        // Only a thread that is still alive is interrupted. A finished or never-started field is
        // just replaced.
        if (subcribeViewthread != null && subcribeViewthread.isAlive())
            subcribeViewthread.interrupt();

        subcribeViewthread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the check or the send throws, the exception is printed and no message
                    // goes out, so the icons keep their current images.
                    boolean isSubView = PermissionChecker.isChannelValid("1");

                    Bundle bundle = new Bundle();
                    bundle.putBoolean(KEY_PERMISSION, isSubView);

                    Message message = new Message();
                    message.what = MSG_PERMISSION_FINISH;
                    message.setData(bundle);

                    menuHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        subcribeViewthread.start();
    }

    /**
     * setGADimension runs on its own new thread. The two sendAsync calls below run on the caller's
     * thread right away and do not wait for it.
     */
    private void startSettingGAThread(boolean isNetworkConnect) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                setGADimension(isNetworkConnect);
            }
        }).start();

        // Dimension 5 is sent the literal string "false" on every call.
        String versionCode = "false";
        AnalyticsTracker.getInstance().sendAsync(5, null,versionCode);
        // The account name is upper-cased first, so "beta", "Beta" or "BETA" anywhere in it all
        // send the user id as dimension 6.
        if(AppConstants.accountName.toUpperCase().contains("BETA")){
            AnalyticsTracker.getInstance().sendAsync(6, null,String.valueOf(LoginManager.getInstance().userState.userId));
        }

    }


    /**
     * Keeps only "Bookshelf" entries when disconnectMode is false, or only "MyContent" entries
     * when it is true; every other name is dropped and repeats are kept. Example: (true,
     * ["Bookshelf","MyContent","Settings"]) gives ["MyContent"]; (false, the same list) gives
     * ["Bookshelf"]. An empty list gives an empty list.
     */
    public ArrayList<String> filterDisconnectMenuItem(boolean disconnectMode,ArrayList<String> menuItems){
        ArrayList<String> filterDisconnectMenuItem = new ArrayList<String>();
        for(String item:menuItems){
            if(item.equals("Bookshelf") && !disconnectMode) {
                filterDisconnectMenuItem.add(item);
            }
            if(item.equals("MyContent") && disconnectMode) {
                filterDisconnectMenuItem.add(item);
            }
        }
        return filterDisconnectMenuItem;
    }

    /**
     * Looks up each drawer view in the host activity and stores it on the holder. This must run
     * before setMenuStatus, resetMenuItem or setMenuSelectedView, which all dereference these
     * fields. An id missing from the layout leaves a null field, and a view of another type makes
     * its cast throw ClassCastException.
     */
    @Override
    public void findMenuById(MenuViewHolder menuViewHolder) {
        menuViewHolder.loginButton = (Button) activity.findViewById(R.id.btnLogin);
        menuViewHolder.settingPanel = (RelativeLayout) activity.findViewById(R.id.rlSetting);
        menuViewHolder.bugReportPanel = (RelativeLayout) activity.findViewById(R.id.rlReport);
        menuViewHolder.recordPanel = (RelativeLayout) activity.findViewById(R.id.rlMenuHome);
        menuViewHolder.imgMenuHome = (ImageView) activity.findViewById(R.id.imgMenuHome);
        menuViewHolder.txtMenuHome = (TextView) activity.findViewById(R.id.txtMenuHome);
        menuViewHolder.historyPanel = (RelativeLayout) activity.findViewById(R.id.rlMenuRetail);
        menuViewHolder.imgMenuRetail = (ImageView) activity.findViewById(R.id.imgMenuRetail);
        menuViewHolder.txtMenuRetail = (TextView) activity.findViewById(R.id.txtMenuRetail);
        menuViewHolder.menuPanel = (RelativeLayout) activity.findViewById(R.id.rlMenuBuffet);
        menuViewHolder.imgMenuBuffet = (ImageView) activity.findViewById(R.id.imgMenuBuffet);
        menuViewHolder.txtMenuBuffet = (TextView) activity.findViewById(R.id.txtMenuBuffet);
        menuViewHolder.tokenPanel = (RelativeLayout) activity.findViewById(R.id.rlMenuMixedBuffet);
        menuViewHolder.imgMixedMenuBuffet = (ImageView) activity.findViewById(R.id.imgMixedMenuBuffet);
        menuViewHolder.txtMixedMenuBuffet = (TextView) activity.findViewById(R.id.txtMixedMenuBuffet);
        menuViewHolder.newBookPanel = (RelativeLayout) activity.findViewById(R.id.rlAllYouCanScroll);
        menuViewHolder.imgAllYouCanScroll = (ImageView) activity.findViewById(R.id.imgAllYouCanScroll);
        menuViewHolder.txtAllYouCanScroll = (TextView) activity.findViewById(R.id.txtAllYouCanScroll);
        menuViewHolder.rowPanel = (RelativeLayout) activity.findViewById(R.id.rlMenuLibrary);
        menuViewHolder.imgMenuLibrary = (ImageView) activity.findViewById(R.id.imgMenuLibrary);
        menuViewHolder.txtMenuLibrary = (TextView) activity.findViewById(R.id.txtMenuLibrary);
        menuViewHolder.memberPanel = (RelativeLayout) activity.findViewById(R.id.rlMenuChannel);
        menuViewHolder.imgMenuChannel = (ImageView) activity.findViewById(R.id.imgMenuChannel);
        menuViewHolder.txtMenuChannel = (TextView) activity.findViewById(R.id.txtMenuChannel);
        menuViewHolder.accountPanel = (RelativeLayout) activity.findViewById(R.id.rlMenuBookcase);
        menuViewHolder.imgMenuBookcase = (ImageView) activity.findViewById(R.id.imgMenuBookcase);
        menuViewHolder.txtMenuBookcase = (TextView) activity.findViewById(R.id.txtMenuBookcase);
        menuViewHolder.settingsPanel = (RelativeLayout) activity.findViewById(R.id.rlMenuInvite);
        menuViewHolder.imgMenuInvite = (ImageView) activity.findViewById(R.id.imgMenuInvite);
        menuViewHolder.txtMenuInvite = (TextView) activity.findViewById(R.id.txtMenuInvite);
        menuViewHolder.libraryPanel = (RelativeLayout) activity.findViewById(R.id.rlMenuUserLibrary);
        menuViewHolder.imgMenuUserLibrary = (ImageView) activity.findViewById(R.id.imgMenuUserLibrary);
        menuViewHolder.txtMenuUserLibrary = (TextView) activity.findViewById(R.id.txtMenuUserLibrary);
        menuViewHolder.nicknameText = (TextView) activity.findViewById(R.id.txtLoginStatus);

        // The avatar and its background view are both cast to RoundAngleImageView, so both ids
        // must hold that view type in the layout.
        menuViewHolder.avatarImage = (RoundAngleImageView) activity.findViewById(R.id.imgUser);
        menuViewHolder.avatarBadge = (RoundAngleImageView) activity.findViewById(R.id.imgUserPhotoBackground);

        menuViewHolder.memberCenterText = (TextView) activity.findViewById(R.id.txtMemberNote);
        menuViewHolder.memberIcon = (ImageView) activity.findViewById(R.id.imgGotoMemberInfo);

        menuViewHolder.memberZonePanel = (RelativeLayout) activity.findViewById(R.id.rlMemberTouchZone);
        menuViewHolder.memberArea = (ViewGroup) activity.findViewById(R.id.goldLayout);
        menuViewHolder.levelLabel = (TextView) activity.findViewById(R.id.iGoldTitleText);
        menuViewHolder.levelText = (TextView) activity.findViewById(R.id.iGoldBalanceText);
        menuViewHolder.buyGoldButton = (Button) activity.findViewById(R.id.buyGoldButton);

        // The four subscription status icons that setSubcribeView updates together.
        menuViewHolder.imgBuffetSubscribed = (ImageView) activity.findViewById(R.id.imgBuffetSubscribed);
        menuViewHolder.imgLibrarySubscribed = (ImageView) activity.findViewById(R.id.imgLibrarySubscribed);
        menuViewHolder.imgMixedBuffetSubscribed = (ImageView) activity.findViewById(R.id.imgMixedBuffetSubscribed);
        menuViewHolder.imgAllYouCanScrollSubscribed = (ImageView) activity.findViewById(R.id.imgAllYouCanScrollSubscribed);

        menuViewHolder.partnerPanel = (RelativeLayout) activity.findViewById(R.id.rlMenuLBS);
        menuViewHolder.imgMenuLBS = (ImageView) activity.findViewById(R.id.imgMenuLBS);
        menuViewHolder.txtMenuLBS = (TextView) activity.findViewById(R.id.txtMenuLBS);

        menuViewHolder.readingPanel = (RelativeLayout) activity.findViewById(R.id.rlMenuEditorPreview);
        menuViewHolder.imgMenuEditorPreview = (ImageView) activity.findViewById(R.id.imgMenuEditorPreview);
        menuViewHolder.txtMenuEditorPreview = (TextView) activity.findViewById(R.id.txtMenuEditorPreview);

        menuViewHolder.couponPanel = (RelativeLayout) activity.findViewById(R.id.rlMenuGtCoupon);
        menuViewHolder.ivMenuGtCoupon = (ImageView) activity.findViewById(R.id.ivMenuGtCoupon);
        menuViewHolder.tvMenuGtCoupon = (TextView) activity.findViewById(R.id.tvMenuGtCoupon);

        ImageView ivDigestNoticeIcon = (ImageView) activity.findViewById(R.id.ivDigestNoticeIcon);
        ImageView ivLbsNoticeIcon = (ImageView) activity.findViewById(R.id.ivLbsNoticeIcon);

        // This ad view is shown by AdSection in setMenuUIFromProxy and filled or hidden by
        // setMenuStatus.
        menuViewHolder.giftIcon = (ImageView) activity.findViewById(R.id.iv_ad_bannerview);

        menuViewHolder.shopPanel = (RelativeLayout) activity.findViewById(R.id.rlMenuMediaShop);
        menuViewHolder.imgMenuMediaShop = (ImageView)activity.findViewById(R.id.imgMenuMediaShop);
        menuViewHolder.txtMenuMediaShop = (TextView)activity.findViewById(R.id.txtMenuMediaShop);

        menuViewHolder.tipPanel = (RelativeLayout) activity.findViewById(R.id.rlMenuMyContent);
        menuViewHolder.imgMenuMyContent = (ImageView)activity.findViewById(R.id.imgMenuMyContent);
        menuViewHolder.newMediaDot = (ImageView)activity.findViewById(R.id.ivMyContentNoticeIcon);
        menuViewHolder.txtMenuMyContent = (TextView)activity.findViewById(R.id.txtMenuMyContent);

        menuViewHolder.buyPanel = (RelativeLayout) activity.findViewById(R.id.rlMenuMyFavorite);
        menuViewHolder.imgMenuMyFavorite = (ImageView)activity.findViewById(R.id.imgMenuMyFavorite);
        menuViewHolder.txtMenuMyFavorite = (TextView)activity.findViewById(R.id.txtMenuMyFavorite);

        menuViewHolder.txtMenuSettings = (TextView) activity.findViewById(R.id.txtMenuSettings);
        menuViewHolder.txtMenuIssueReport = (TextView) activity.findViewById(R.id.txtMenuIssueReport);
    }

    /**
     * Returns a new listener on each call. type is the menu code that MenuClickListner.onClick
     * routes on and that the base listener logs.
     */
    @Override
    public View.OnClickListener getMenuClickListener(int type) {
        return new MenuClickListner(type);
    }

    /**
     * Resetting first leaves at most one row highlighted, the one matching menuView.fragmentCode.
     */
    public void refreshMenuClickItem(MenuItemView menuView, MenuViewHolder menuViewHolder) {
        resetMenuItem(menuViewHolder);
        setMenuSelectedView(menuView, menuViewHolder);
    }

    /**
     * Gives every row its default icon and the txt_menu_gray text colour. It also sets the
     * AllYouCanScroll and MixedBuffet subscription icons to off, so calling it after
     * setSubcribeView leaves those two off until the next refresh.
     */
    public void resetMenuItem(MenuViewHolder menuViewHolder) {
        menuViewHolder.imgMenuHome.setImageResource(R.drawable.menu_pubu);
        menuViewHolder.txtMenuHome.setTextColor(context.getResources().getColor(R.color.txt_menu_gray));

        menuViewHolder.imgMenuRetail.setImageResource(R.drawable.icon_menu_subcategory1);
        menuViewHolder.txtMenuRetail.setTextColor(context.getResources().getColor(R.color.txt_menu_gray));

        menuViewHolder.imgMenuBuffet.setImageResource(R.drawable.icon_menu_subcategory2);
        menuViewHolder.txtMenuBuffet.setTextColor(context.getResources().getColor(R.color.txt_menu_gray));

        menuViewHolder.imgMenuLibrary.setImageResource(R.drawable.icon_menu_subcategory3);
        menuViewHolder.txtMenuLibrary.setTextColor(context.getResources().getColor(R.color.txt_menu_gray));

        menuViewHolder.imgMenuChannel.setImageResource(R.drawable.icon_menu_subcategory4);
        menuViewHolder.txtMenuChannel.setTextColor(context.getResources().getColor(R.color.txt_menu_gray));

        menuViewHolder.imgMenuBookcase.setImageResource(R.drawable.menu_shelf);
        menuViewHolder.txtMenuBookcase.setTextColor(context.getResources().getColor(R.color.txt_menu_gray));

        menuViewHolder.imgMenuInvite.setImageResource(R.drawable.menu_action);
        menuViewHolder.txtMenuInvite.setTextColor(context.getResources().getColor(R.color.txt_menu_gray));

        menuViewHolder.imgMenuUserLibrary.setImageResource(R.drawable.menu_library);
        menuViewHolder.txtMenuUserLibrary.setTextColor(context.getResources().getColor(R.color.txt_menu_gray));

        menuViewHolder.imgAllYouCanScroll.setImageResource(R.drawable.icon_menu_subcategory3);
        menuViewHolder.txtAllYouCanScroll.setTextColor(context.getResources().getColor(R.color.txt_menu_gray));
        menuViewHolder.imgAllYouCanScrollSubscribed.setImageResource(R.drawable.img_status_off);

        menuViewHolder.imgMenuLBS.setImageResource(R.drawable.menu_mapreader);
        menuViewHolder.txtMenuLBS.setTextColor(context.getResources().getColor(R.color.txt_menu_gray));

        menuViewHolder.imgMixedBuffetSubscribed.setImageResource(R.drawable.img_status_off);

        menuViewHolder.imgMixedMenuBuffet.setImageResource(R.drawable.icon_menu_subcategory2);
        menuViewHolder.txtMixedMenuBuffet.setTextColor(context.getResources().getColor(R.color.txt_menu_gray));

        menuViewHolder.imgMenuEditorPreview.setImageResource(R.drawable.menu_editorpreview);
        menuViewHolder.txtMenuEditorPreview.setTextColor(context.getResources().getColor(R.color.txt_menu_gray));

        menuViewHolder.ivMenuGtCoupon.setImageResource(R.drawable.menu_action);
        menuViewHolder.tvMenuGtCoupon.setTextColor(context.getResources().getColor(R.color.txt_menu_gray));

        menuViewHolder.imgMenuMediaShop.setImageResource(R.drawable.menu_show);
        menuViewHolder.txtMenuMediaShop.setTextColor(context.getResources().getColor(R.color.txt_menu_gray));

        menuViewHolder.imgMenuMyContent.setImageResource(R.drawable.menu_shelf);
        menuViewHolder.txtMenuMyContent.setTextColor(context.getResources().getColor(R.color.txt_menu_gray));

        menuViewHolder.imgMenuMyFavorite.setImageResource(R.drawable.menu_favourite);
        menuViewHolder.txtMenuMyFavorite.setTextColor(context.getResources().getColor(R.color.txt_menu_gray));
    }

    /**
     * Called on a background thread from startSettingGAThread, so the channel check here runs off
     * the caller's thread. Offline, nothing is sent. Logged out, dimension 2 gets the logged-out
     * label. Logged in, dimension 2 gets one of two labels chosen by the channel check, and
     * dimension 3 gets the user id.
     */
    public void setGADimension(boolean isNetworkConnect) {
        if (!isNetworkConnect)
            return;
        if (!LoginManager.getInstance().isLoggedIn(context)) {
            AnalyticsTracker.getInstance().sendAsync(2, null,"未登入");
        } else {

            if (PermissionChecker.isChannelValid("1"))
                AnalyticsTracker.getInstance().sendAsync(2, null,"飽讀會員登入");
            else
                AnalyticsTracker.getInstance().sendAsync(2, null,"一般會員登入");

            AnalyticsTracker.getInstance().sendAsync(3, null,LoginManager.getInstance().userState.userId);
        }
    }

    /**
     * Highlights the row for menuView.fragmentCode. Codes without a case, such as 4, 5, 7, 8 or 12
     * to 15, change nothing. Codes 16 to 19 use R.color.orange, 20 uses gt_green, and the rest use
     * txt_orange. Code 17 reuses the subcategory3 highlight icon that code 3 also uses.
     */
    @Override
    public void setMenuSelectedView(MenuItemView menuView, MenuViewHolder menuViewHolder) {
        switch (menuView.fragmentCode) {
            case 0:
                menuViewHolder.imgMenuHome.setImageResource(R.drawable.menu_pubu_on);
                menuViewHolder.txtMenuHome.setTextColor(context.getResources().getColor(R.color.txt_orange));
                break;
            case 1:
                menuViewHolder.imgMenuRetail.setImageResource(R.drawable.icon_menu_subcategory1_highlight);
                menuViewHolder.txtMenuRetail.setTextColor(context.getResources().getColor(R.color.txt_orange));
                break;
            case 2:
                menuViewHolder.imgMenuBuffet.setImageResource(R.drawable.icon_menu_subcategory2_highlight);
                menuViewHolder.txtMenuBuffet.setTextColor(context.getResources().getColor(R.color.txt_orange));
                break;
            case 3:
                menuViewHolder.imgMenuLibrary.setImageResource(R.drawable.icon_menu_subcategory3_highlight);
                menuViewHolder.txtMenuLibrary.setTextColor(context.getResources().getColor(R.color.txt_orange));
                break;
            case 6:
                menuViewHolder.imgMenuChannel.setImageResource(R.drawable.icon_menu_subcategory4_highlight);
                menuViewHolder.txtMenuChannel.setTextColor(context.getResources().getColor(R.color.txt_orange));
                break;
            case 9:
                menuViewHolder.imgMenuUserLibrary.setImageResource(R.drawable.menu_library_on);
                menuViewHolder.txtMenuUserLibrary.setTextColor(context.getResources().getColor(R.color.txt_orange));
                break;
            case 10:
                menuViewHolder.imgMenuBookcase.setImageResource(R.drawable.menu_shelf_on);
                menuViewHolder.txtMenuBookcase.setTextColor(context.getResources().getColor(R.color.txt_orange));
                break;
            case 11:
                menuViewHolder.imgMenuInvite.setImageResource(R.drawable.menu_action_on);
                menuViewHolder.txtMenuInvite.setTextColor(context.getResources().getColor(R.color.txt_orange));
                break;
            case 16:
                menuViewHolder.imgMenuLBS.setImageResource(R.drawable.menu_mapreader_on);
                menuViewHolder.txtMenuLBS.setTextColor(context.getResources().getColor(R.color.orange));
                break;
            case 17:
                menuViewHolder.imgAllYouCanScroll.setImageResource(R.drawable.icon_menu_subcategory3_highlight);
                menuViewHolder.txtAllYouCanScroll.setTextColor(context.getResources().getColor(R.color.orange));
                break;
            case 18:
                menuViewHolder.imgMixedMenuBuffet.setImageResource(R.drawable.icon_menu_subcategory2_highlight);
                menuViewHolder.txtMixedMenuBuffet.setTextColor(context.getResources().getColor(R.color.orange));
                break;
            case 19:
                menuViewHolder.imgMenuEditorPreview.setImageResource(R.drawable.menu_editorpreview_on);
                menuViewHolder.txtMenuEditorPreview.setTextColor(context.getResources().getColor(R.color.orange));
                break;
            case 20:
                menuViewHolder.ivMenuGtCoupon.setImageResource(R.drawable.icon_menu_gtcoupon_on);
                menuViewHolder.tvMenuGtCoupon.setTextColor(context.getResources().getColor(R.color.gt_green));
                break;
            case 22:
                menuViewHolder.imgMenuMediaShop.setImageResource(R.drawable.menu_show_on);
                menuViewHolder.txtMenuMediaShop.setTextColor(context.getResources().getColor(R.color.txt_orange));
                break;
            case 23:
                menuViewHolder.imgMenuMyContent.setImageResource(R.drawable.menu_shelf_on);
                menuViewHolder.txtMenuMyContent.setTextColor(context.getResources().getColor(R.color.txt_orange));
                break;
            case 24:
                menuViewHolder.imgMenuMyFavorite.setImageResource(R.drawable.menu_favourite_on);
                menuViewHolder.txtMenuMyFavorite.setTextColor(context.getResources().getColor(R.color.txt_orange));
                break;
            default:
                break;
        }
    }

    @Override
    public void setMenuStatus(MenuViewHolder menuViewHolder) {
        // The base presenter's status update runs first, before the labels and panels here are
        // set.
        super.setMenuStatus(menuViewHolder);

        //check network status
        boolean isLogin = LoginManager.getInstance().isLoggedIn(context);
        boolean isNetworkConnect = BookDownloader.getInstance().isNetworkConnected(context);
        // Reads the static response code from the most recent request. A last code of 404 skips
        // the whole online block below, even when the network is up.
        boolean isBookshelfNotFound = NetConnector.lastResponseCode == 404 ;

        // Analytics dimensions go out on every status update, whatever the state of the later
        // steps.
        startSettingGAThread(isNetworkConnect);

        // All labels are set from string resources on every call.
        menuViewHolder.loginButton.setText(R.string.Login);
        menuViewHolder.memberCenterText.setText(R.string.GoMemberCenter);
        menuViewHolder.levelLabel.setText(R.string.iGoldBalance);
        menuViewHolder.buyGoldButton.setText(R.string.buy);
        menuViewHolder.txtMenuHome.setText(R.string.DrawerPubu);
        menuViewHolder.txtMenuRetail.setText(R.string.DrawerStore);
        menuViewHolder.txtMenuMediaShop.setText(R.string.yt_MediaShop);
        menuViewHolder.txtMenuBuffet.setText(R.string.BuffetTitle);
        menuViewHolder.txtMixedMenuBuffet.setText(R.string.IssueBuffet);
        menuViewHolder.txtMenuLibrary.setText(R.string.DrawerNewItems);
        menuViewHolder.txtAllYouCanScroll.setText(R.string.AllYouCanScroll);
        menuViewHolder.txtMenuLBS.setText(R.string.MapReader);
        menuViewHolder.txtMenuChannel.setText(R.string.ChannelTitle);
        menuViewHolder.txtMenuMyFavorite.setText(R.string.MyFavorite);
        menuViewHolder.txtMenuBookcase.setText(R.string.library);
        // The Bookcase and MyContent rows share one label resource, and at most one of them stays
        // visible.
        menuViewHolder.txtMenuMyContent.setText(R.string.library);
        menuViewHolder.txtMenuInvite.setText(R.string.DrawerInviteFriendsShort);
        menuViewHolder.txtMenuEditorPreview.setText(R.string.EditorsPreview);
        menuViewHolder.txtMenuSettings.setText(R.string.DrawerSettings);
        menuViewHolder.txtMenuIssueReport.setText(R.string.IssueReport);

        // Panel visibility must be settled before the ad check, because that check reads
        // giftIcon's visibility as set by AdSection.
        setMenuUIFromProxy(context, menuViewHolder);

        if(isNetworkConnect && !isBookshelfNotFound) {
            // Each ad preference read opens the same "pubu_user_ad_pref" file; ad_img is read here
            // and again below.
            String strAdImgPath = context.getApplicationContext().getSharedPreferences("pubu_user_ad_pref", Context.MODE_PRIVATE)
                    .getString("ad_img", "");
            boolean isAdShow = context.getApplicationContext().getSharedPreferences("pubu_user_ad_pref", Context.MODE_PRIVATE)
                    .getBoolean("ad_show", false);
            //Set Img/Show:if IsAdShow and GetView and ImgPath Not Empty.
            if (menuViewHolder.giftIcon.getVisibility() == View.VISIBLE
                    && !strAdImgPath.isEmpty() && isAdShow) {
                String imgPath = context.getApplicationContext().getSharedPreferences("pubu_user_ad_pref", Context.MODE_PRIVATE)
                        .getString("ad_img", "");
                File file = new File(imgPath);
                app.util5.AppUtils.loadImageFile(context, file, menuViewHolder.giftIcon, 0);
            } else {
                menuViewHolder.giftIcon.setVisibility(View.GONE);
            }

            // Logged out, the icons go off at once on this thread. Logged in, they wait for the
            // background check.
            if (!isLogin) {
                setSubcribeView(menuViewHolder, false);
            } else {
                // false is the fallback MenuHandler uses only when the message has no permission
                // key.
                startRefreshSubcribeViewThread(new MenuHandler(menuViewHolder, false));
            }

            // If the user's libraryId fails the permission check, the method returns here and
            // MainApp.pendingTag keeps its old value. userState is dereferenced without a null
            // check at this point.
            if(!isHasLibPermission(LoginManager.getInstance().userState.libraryId)) {
                return;
            }
            String tmpAccount = MainApp.pendingTag;
            // The static pending tag is overwritten with the current user's libraryId on each
            // status update that passes the check above.
            MainApp.pendingTag = LoginManager.getInstance().userState.libraryId;
        }


    }

    @Override
    public int getUserPicLogoutIcon() {
        return R.drawable.img_userpic_logout;
    }

    @Override
    public int getManuLayoutId() {
        return R.layout.sliding_menu;
    }

    /**
     * Inner, non-static class, so it can reach the presenter's context and activity. super.onClick
     * logs the analytics event before the routing below.
     */
    public class MenuClickListner extends MenuBaseGAClickListner {

        int mType;

        public MenuClickListner(int type) {
            super(type, context);
            mType = type;
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            // The login type is read from the "setting" preferences on each click, defaulting to
            // an empty string. Only case 20 uses it.
            String loginType = getSettingContext(PubuMenuSetting.this).getSharedPreferences("setting", Context.MODE_PRIVATE).getString("LoginType", "");
            switch (mType) {
                // Type 15 opens login under request code 200, the same code case 12 uses for
                // login.
                case 15:
                    activity.launchActivityForResult(200, LoginActivity.class);
                    break;
                // Type 20 runs a one-off task on a single-thread executor. Which task runs depends
                // on whether LoginType equals "GT_SSO".
                case 20:
                    if (loginType.equals("GT_SSO")) {
                        ExecutorService service = Executors.newSingleThreadExecutor();
                        service.submit(new h_2(context, activity));
                        // shutdown() does not cancel the submitted task. It refuses new tasks and
                        // lets the executor's thread end after this one finishes.
                        service.shutdown();
                    } else {
                        ExecutorService service = Executors.newSingleThreadExecutor();
                        service.submit(new GtInfoLoader(activity, context,
                                true));
                        service.shutdown();
                    }
                    break;
                case 14:
                    activity.launchActivityForResult(100, SettingActivity.class);
                    break;
                // Type 21 reads the banner type (default -1) and URL (default "") from the ad
                // preferences. With both defaults, goToBannerAction only logs its event.
                case 21:
                    int bannerType = getSettingContext(PubuMenuSetting.this).getApplicationContext()
                            .getSharedPreferences("pubu_user_ad_pref", Context.MODE_PRIVATE)
                            .getInt("ad_type", -1);
                    String bannerUrl = getSettingContext(PubuMenuSetting.this).getApplicationContext()
                            .getSharedPreferences("pubu_user_ad_pref", Context.MODE_PRIVATE)
                            .getString("ad_url", "");
                    goToBannerAction(getSettingContext(PubuMenuSetting.this), bannerType, bannerUrl);
                    break;
                case 13:
                    activity.launchActivityForResult(100,BugReportActivity.class);
                    break;
                // Type 12 online opens the member center (request 100) when logged in, or login
                // (request 200) otherwise. Offline it finishes with code 10, or 23 when the proxy
                // has a MyContent menu, matching the single row filterDisconnectMenuItem keeps.
                case 12:
                    if(BookDownloader.getInstance().isNetworkConnected(getSettingContext(PubuMenuSetting.this))) {
                        if (LoginManager.getInstance().isLoggedIn(getSettingContext(PubuMenuSetting.this)))
                            activity.launchActivityForResult(100, PubuMemberCenterActivity.class);
                        else
                            activity.launchActivityForResult(200, LoginActivity.class);
                    } else {
                        int menuId = 10;
                        if (ProxySettings.hasMenu(getSettingContext(PubuMenuSetting.this), "MyContent"))
                            menuId = 23;
                        activity.finishWithRootResult(menuId);
                    }
                    break;
                case 25:
                    // Type 25 opens BuyGoldActivity under its own request code, 1092, which the
                    // host's result handling can tell apart from 100 and 200.
                    activity.launchActivityForResult(1092, BuyGoldActivity.class);
                    break;
                default:
                    // Any other type is passed straight through as the result code. Example: type
                    // 0 finishes with 0, type 23 with 23.
                    activity.finishWithRootResult(mType);
                    break;
            }
        }
    }

    /**
     * Static accessor for the presenter's context, used by the inner listener and handler.
     */
    public static Context getSettingContext(PubuMenuSetting pubuMenuSetting) {
        return pubuMenuSetting.context;
    }
    /**
     * Static entry that lets outside code trigger the private banner handling with its own context
     * and banner values.
     */
    public static void invokeBannerAction(PubuMenuSetting pubuMenuSetting, Context context, int bannerType, String bannerUrl) {
        pubuMenuSetting.goToBannerAction(context, bannerType, bannerUrl);
    }

    /**
     * Holds the view holder and a fallback flag. The no-argument Handler constructor binds to the
     * Looper of the thread that creates it, so handleMessage runs on the thread that ran
     * setMenuStatus.
     */
    public class MenuHandler extends Handler {
        MenuViewHolder viewHolder;
        boolean isRefresh;

        public MenuHandler(MenuViewHolder viewHolder, boolean isRefresh) {
            this.viewHolder = viewHolder;
            this.isRefresh = isRefresh;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PERMISSION_FINISH:
                    Bundle data = msg.getData();

                    // With the key present, the worker's result decides the icons. Without it, the
                    // constructor's isRefresh flag is used.
                    if (data.containsKey(KEY_PERMISSION)) {
                        boolean isPermissionValid = (boolean) data.get(KEY_PERMISSION);
                        boolean isSubcribe = true;

                        // A valid check means on. An invalid check is rechecked with
                        // permissionType, and only type 1 keeps the icons on. Example: logged in
                        // with permission "2" gives 1, so on; logged in with no saved permission
                        // defaults to "0" and gives 2, so off; logged out gives 3, so off.
                        if (!isPermissionValid) {
                            Context settingContext = getSettingContext(PubuMenuSetting.this);
                            SharedPreferences sharedPreferences = settingContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
                            // 1: logged in with a permission other than "0", 2: logged in with "0", 3: logged out
                            int permissionType = LoginManager.getInstance().isLoggedIn(settingContext)
                                    ? ("0".equals(sharedPreferences.getString("permission", "0")) ? 2 : 1)
                                    : 3;

                            if (permissionType != 1) {
                                isSubcribe = false;
                            }
                        }

                        PubuMenuSetting.updateSubcribeView(viewHolder, isSubcribe);
                    } else {
                        PubuMenuSetting.updateSubcribeView(viewHolder, isRefresh);
                    }
                    break;
            }
        }
    }

    /**
     * Static base listener that logs a screen name and a click event for each known type. Types
     * without a case, such as 4, 5, 7, 8 or 21 to 25, log nothing. Subclasses call super.onClick
     * first, so logging comes before their own action.
     */
    public static class MenuBaseGAClickListner implements View.OnClickListener {

        int mType;
        Context mContext;

        public MenuBaseGAClickListner(int type, Context context) {
            mType = type;
            mContext = context;
        }

        @Override
        public void onClick(View v) {
            switch (mType) {
                case 0:
                    AnalyticsTracker.getInstance().trackScreen("側選單 - 線上書城");
                    AnalyticsTracker.getInstance().sendEvent(mContext, "側選單", "點擊", "線上書城");
                    break;
                case 1:
                    AnalyticsTracker.getInstance().trackScreen("側選單 - 零售購買");
                    AnalyticsTracker.getInstance().sendEvent(mContext, "側選單", "點擊", "零售購買");
                    break;
                case 2:
                    AnalyticsTracker.getInstance().trackScreen("側選單 - 飽讀電子書");
                    AnalyticsTracker.getInstance().sendEvent(mContext, "側選單", "點擊", "飽讀電子書");
                    break;
                case 3:
                    AnalyticsTracker.getInstance().trackScreen("側選單 - 當期搶看");
                    AnalyticsTracker.getInstance().sendEvent(mContext, "側選單", "點擊", "當期搶看");
                    break;
                case 6:
                    AnalyticsTracker.getInstance().trackScreen("側選單 - 閱讀頻道");
                    AnalyticsTracker.getInstance().sendEvent(mContext, "側選單", "點擊", "閱讀頻道");
                    break;
                case 16:
                    AnalyticsTracker.getInstance().trackScreen("側選單 - 食遊地圖");
                    AnalyticsTracker.getInstance().sendEvent(mContext, "側選單", "點擊", "食遊地圖");
                    break;
                case 10:
                    AnalyticsTracker.getInstance().trackScreen("側選單 - 我的書櫃");
                    AnalyticsTracker.getInstance().sendEvent(mContext, "側選單", "點擊", "我的書櫃");
                    break;
                case 11:
                    AnalyticsTracker.getInstance().trackScreen("側選單 - 邀請好友賺飽讀");
                    AnalyticsTracker.getInstance().sendEvent(mContext, "側選單", "點擊", "邀請好友賺飽讀");
                    break;
                case 9:
                    AnalyticsTracker.getInstance().trackScreen("側選單 - 圖書館");
                    AnalyticsTracker.getInstance().sendEvent(mContext, "側選單", "點擊", "圖書館");
                    break;
                case 20:
                    AnalyticsTracker.getInstance().trackScreen("側選單 - 輸入兌換序號");
                    AnalyticsTracker.getInstance().sendEvent(mContext, "側選單", "點擊", "輸入兌換序號");
                    break;
                case 18:
                    AnalyticsTracker.getInstance().trackScreen("側選單 - 當期飽讀");
                    AnalyticsTracker.getInstance().sendEvent(mContext, "側選單", "點擊", "當期飽讀");
                    break;
                case 15:
                    AnalyticsTracker.getInstance().trackScreen("側選單 - 登入註冊");
                    AnalyticsTracker.getInstance().sendEvent(mContext, "側選單", "點擊", "登入註冊");
                    break;
                case 17:
                    AnalyticsTracker.getInstance().trackScreen("側選單 - 滑飽讀");
                    AnalyticsTracker.getInstance().sendEvent(mContext, "側選單", "點擊", "滑飽讀");
                    break;
                case 19:
                    AnalyticsTracker.getInstance().trackScreen("側選單 - 編輯預覽");
                    AnalyticsTracker.getInstance().sendEvent(mContext, "側選單", "點擊", "編輯預覽");
                    break;
                case 13:
                    AnalyticsTracker.getInstance().trackScreen("側選單 - 問題回報");
                    AnalyticsTracker.getInstance().sendEvent(mContext, "側選單", "點擊", "問題回報");
                    break;
                case 14:
                    AnalyticsTracker.getInstance().trackScreen("側選單 - 設定");
                    AnalyticsTracker.getInstance().sendEvent(mContext, "側選單", "點擊", "設定");
                    break;
                case 12:
                    AnalyticsTracker.getInstance().trackScreen("側選單 - 會員中心");
                    AnalyticsTracker.getInstance().sendEvent(mContext, "側選單", "點擊", "會員中心");
                    break;
            }
        }
    }

    /**
     * Logs through the base listener, then hands the click to the MenuClick callback, which must
     * be non-null.
     */
    public static class MainMenuClickAction extends MenuBaseGAClickListner {

        MenuClick menuClick;

        public MainMenuClickAction(MenuClick menuClick, int type, Context context) {
            super(type, context);
            this.menuClick = menuClick;
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            menuClick.click();
        }
    }

    /**
     * One-method callback that MainMenuClickAction runs after its analytics logging.
     */
    public interface MenuClick {
        void click();
    }
}
