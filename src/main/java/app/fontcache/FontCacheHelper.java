package app.fontcache;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.caldenor.prisaria.MainApp;
import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment;
import com.example.pubushow.VideoShowApp;
import com.example.pubushow.VideoShowFullPageView;
import com.example.pubushow.VideoShowPIPView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.util.ArrayList;

import app.account.KeyListener;
import app.filter.FilterState;
import app.player.PipStatus;
import app.player.UserInfo;
import app.player.VideoModeListener;
import app.support.ChineseNumeralConverter;
import app.util.SearchHistoryHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Regex;

/**
 * Shared state of the video player pages (the full page, its picture-in-picture window and the
 * listeners the host screens hand over) and the bookcase's sort, view-mode and filter choices,
 * kept in the "sort_filter_options" preferences.
 */
public final class FontCacheHelper {
    /** Set while the full page plays in landscape, full screen. */
    public static boolean enabled;
    /** Toggled by the player's full-screen button. */
    public static boolean isFullScreen;
    /** Set while a full-page player is on screen; fullPageView is that page. */
    public static boolean fullPageShowing;
    public static View fullPageView;
    /** A dialog shown over the player; while it is visible the control bar stays hidden. */
    public static View currentDialogView;

    /** The floating picture-in-picture player, and the holder of the WindowManager it is added to. */
    public static VideoShowPIPView pipView;
    public static SearchHistoryHolder windowHolder;
    /** Reopens the full page from the picture-in-picture player. */
    public static Function2 pipRestorer;

    public static Function0 closeVideoViewListener;
    public static Function0 slideMenuDisableListener;
    public static VideoModeListener relateVideoListener;
    public static Lambda metaLinkListener;
    public static Function4 metaLinkListenerHolder;
    public static Object extraListener;
    public static Object playbackReporter;
    public static Object playbackHandler;
    public static Object playbackListener;
    public static Object playbackEndListener;
    public static Object cartHandler;
    public static boolean started;
    /** Cleared once the bookcase has offered the rating dialog after media playback. */
    public static boolean canShowRatingDialog = true;

    private static final String PREFS = "sort_filter_options";
    private static final Regex CHINESE_NUMERAL = new Regex("[零一二三四五六七八九十百千]+");

    private FontCacheHelper() {
    }

    public static VideoShowPIPView getPipView() {
        return pipView;
    }

    /**
     * Places the cart badge on the top end corner of the cart button, once the button is laid out.
     * Visibility stays as the caller set it; the scroll behavior is attached by the caller.
     */
    public static void updateFabLayout(Context context, FloatingActionButton fab, TextView badge, boolean scrollable, boolean hidden) {
        fab.post(() -> {
            if (!(fab.getLayoutParams() instanceof CoordinatorLayout.LayoutParams)
                    || !(badge.getLayoutParams() instanceof CoordinatorLayout.LayoutParams)) {
                return;
            }
            CoordinatorLayout.LayoutParams fabParams = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
            CoordinatorLayout.LayoutParams badgeParams = (CoordinatorLayout.LayoutParams) badge.getLayoutParams();
            badgeParams.gravity = fabParams.gravity;
            badgeParams.setMarginEnd(fabParams.getMarginEnd());
            badgeParams.bottomMargin = fabParams.bottomMargin + Math.max(0, fab.getHeight() - badge.getHeight());
            badge.setLayoutParams(badgeParams);
            badge.bringToFront();
        });
    }

    public static void showFab(Context context, FloatingActionButton fab, TextView badge, boolean scrollable, boolean hidden) {
        updateFabLayout(context, fab, badge, scrollable, hidden);
    }

    private static SharedPreferences prefs() {
        return MainApp.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String sortKey(int type) {
        return type == 2 ? "mediasortby" : "booksortby";
    }

    /** Saves the bookcase sort option (1 to 10) for books (type 1) or media (type 2). */
    public static void saveSortOption(int option, int sortType) {
        prefs().edit().putInt(sortKey(sortType), option).apply();
    }

    /** The saved sort option; 1 (latest read first) when none is saved. */
    public static int getSortOptionIndex(int sortType) {
        return prefs().getInt(sortKey(sortType), 1);
    }

    public static int getSortOption(int contentType) {
        return getSortOptionIndex(contentType);
    }

    /** The saved bookcase view mode: 1 large grid, 2 medium grid (the default), 3 list. */
    public static int getViewModeIndex(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("viewmode", 2);
    }

    public static void saveViewMode(int mode) {
        prefs().edit().putInt("viewmode", mode).apply();
    }

    private static String filterKey(int type) {
        return type == 2 ? "mediafilterby" : "bookfilterby";
    }

    /** The saved bookcase filters for books (type 1) or media (type 2); none set when nothing is saved. */
    public static FilterState loadFilterSet(int type) {
        String json = prefs().getString(filterKey(type), null);
        FilterState state = json == null ? null : new Gson().fromJson(json, FilterState.class);
        return state == null ? new FilterState() : state;
    }

    public static void saveFilterSet(FilterState filterSet, int type) {
        prefs().edit().putString(filterKey(type), new Gson().toJson(filterSet)).commit();
    }

    /** Writes Chinese numerals as digits, e.g. "第二十五集" becomes "第25集". */
    public static String convertChineseNumerals(String text) {
        return CHINESE_NUMERAL.replace(text, (Function1) ChineseNumeralConverter.INSTANCE);
    }

    /** Brings back the status and navigation bars, and closes the full-page player over the activity (the player's back). */
    public static void restoreSystemUi(Activity activity) {
        restoreSystemUiVisibility(activity);
        if (fullPageView instanceof VideoShowFullPageView && fullPageView.getContext() == activity
                && ((VideoShowFullPageView) fullPageView).closeVideoViewListener != null) {
            ((VideoShowFullPageView) fullPageView).closeVideoViewListener.invoke();
        }
    }

    /** Brings back the status and navigation bars after full-screen play. */
    public static void restoreSystemUiVisibility(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    private static VideoShowApp videoShowApp(Activity activity) {
        Application application = activity.getApplication();
        return application instanceof VideoShowApp ? (VideoShowApp) application : null;
    }

    /**
     * Covers the activity's window with the full-page player. The host's slide menu is disabled
     * while it shows; closing the page removes it and hands back to the host. The page takes the focus, so
     * that the device's keys reach its KeyListener (Back closes the player).
     */
    private static void showFullPage(Activity activity, VideoShowFullPageView page) {
        page.setRelateVideoListener(relateVideoListener);
        page.setMetaLinkListener(metaLinkListenerHolder);
        page.setHandleCheckoutButtonStatus((Function1) cartHandler);
        page.setCloseVideoViewListener(() -> {
            ViewGroup parent = (ViewGroup) page.getParent();
            if (parent != null) {
                parent.removeView(page);
            }
            if (fullPageView == page) {
                fullPageView = null;
                fullPageShowing = false;
            }
            restoreSystemUiVisibility(activity);
            if (closeVideoViewListener != null) {
                closeVideoViewListener.invoke();
            }
            return Unit.INSTANCE;
        });
        page.setOnKeyListener(new KeyListener(activity, 1));
        page.setFocusableInTouchMode(true);
        if (slideMenuDisableListener != null) {
            slideMenuDisableListener.invoke();
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(page,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        page.requestFocus();
        fullPageView = page;
        fullPageShowing = true;
    }

    /** Opens the full-page player on the media mid of a channel; preview plays the trial part. */
    public static void showChannelVideo(Activity activity, int bookListType, String channelId, boolean preview, String mid, UserInfo userInfo) {
        showFullPage(activity, new VideoShowFullPageView(activity, videoShowApp(activity), bookListType, channelId, mid, preview, userInfo));
    }

    public static void openPlayer(Activity activity, int bookListType, String channelId, boolean preview, String mid, UserInfo userInfo) {
        showChannelVideo(activity, bookListType, channelId, preview, mid, userInfo);
    }

    /** Opens the full-page player on the media mid of a channel, at the position pipStatus holds. */
    public static void play(Activity activity, int bookListType, String channelId, String mid, PipStatus pipStatus, UserInfo userInfo) {
        showFullPage(activity, new VideoShowFullPageView(activity, videoShowApp(activity), bookListType, channelId, mid, pipStatus, userInfo));
    }

    /**
     * Reopens the full page from the picture-in-picture player at the same media and position.
     * parentMid is the playlist's parent; danmakuList the comments already loaded.
     */
    public static void showFullPageVideo(Activity activity, int bookListType, String channelId, String parentMid, PipStatus pipStatus,
                                         int mediaPosition, ArrayList mediaList, ArrayList danmakuList, UserInfo userInfo) {
        showFullPage(activity, new VideoShowFullPageView(activity, activity.getApplication(), pipStatus, bookListType, channelId,
                parentMid, mediaPosition, mediaList, danmakuList, userInfo));
    }

    /**
     * Opens the full page on a ready media list from its start (the player's sample screens), with
     * no channel and no comments. The full page loads subtitles per media, so subtitleList is not
     * handed on.
     */
    public static void showFullPageVideoDefault(Activity activity, ArrayList mediaList, ArrayList subtitleList, UserInfo userInfo) {
        showFullPage(activity, new VideoShowFullPageView(activity, activity.getApplication(), new PipStatus(2, 0, 0L), 2, "0",
                "", 0, mediaList, null, userInfo));
    }

    /**
     * The bookcase list of one folder ("folder_title") or one series ("book_series"): contentType is
     * 1 for books and 2 for media. The fragment reads a folder's name under "folder_name_key".
     */
    public static BookcaseItemsModuleFragment createBookcaseFragment(int contentType, String name, String key) {
        BookcaseItemsModuleFragment fragment = new BookcaseItemsModuleFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("current_content_type", contentType);
        arguments.putString("folder_title".equals(key) ? "folder_name_key" : key, name);
        fragment.setArguments(arguments);
        return fragment;
    }
}
