/*
 * Connects the JavaScript running in an epub web view back to Java. Page scripts call the
 * @JavascriptInterface methods, and most of them pass the returned string to a one-shot Function1
 * stored under a WebviewJsAction key. Code that starts a script call must register its callback
 * first, because dispatch runs it once and then removes it. A later result for the same key is
 * dropped until a new callback is stored. saveAudioPlayTime parses audio timing JSON and logs page
 * views and viewer pauses for the open book.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.bookcase.model.AppState;
import app.analytics2.AnalyticsTracker;
import app.log.DebugUtils;
import app.support.FirebaseLogger;

public final class ArticleFragment implements Serializable {
    /**
     * Its readerActivity supplies the book model used for audio logging.
     */
    public final NAEpubWebview webview;
    /**
     * Holds pending one-shot callbacks keyed by WebviewJsAction. An entry is removed once it has
     * fired.
     */
    public final HashMap callbacks = new HashMap<>();

    public ArticleFragment(NAEpubWebview web) {
        this.webview = web;
    }

    /**
     * With no stored entry for key the result is ignored; otherwise the callback gets param, which
     * can be null.
     */
    public final void dispatch(WebviewJsAction key, String param) {
        kotlin.jvm.functions.Function1 cb = (kotlin.jvm.functions.Function1) callbacks.get(key);
        if (cb != null) {
            cb.invoke(param);
            callbacks.remove(key);
        }
    }

    @JavascriptInterface
    public final void Log(String obj) {
        // The message text itself is never used; a non-null message only calls
        // DebugUtils.ensureReady.
        if (obj != null) {
            DebugUtils.ensureReady();
        }
    }

    @JavascriptInterface
    public final void GetNotePosCallback(String result) {
        dispatch(WebviewJsAction.FIND_NOTE_POS, result);
    }

    @JavascriptInterface
    public final void ShowingContentCallback(String result) {
        dispatch(WebviewJsAction.SHOWING_CONTENT, result);
    }

    @JavascriptInterface
    public final void GetPageCountCallback(String result) {
        dispatch(WebviewJsAction.GET_PAGE_COUNT, result);
    }

    @JavascriptInterface
    public final void saveAudioPlayTime(String json)
            throws PackageManager.NameNotFoundException, JSONException {
        // The JSON must be an object whose values are objects; getJSONObject throws JSONException
        // for any value that is not one.
        if (webview.readerActivity != null && json != null && json.length() != 0) {
            EPubReaderActivity activity = (EPubReaderActivity) webview.readerActivity;
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONObject entry = jsonObject.getJSONObject(key);
                // A missing startTime counts as 0 and a missing endTime counts as startTime, so an
                // entry with only startTime 500 gives a duration of 0.
                long startTime = entry.has("startTime") ? entry.getLong("startTime") : 0L;
                long endTime = entry.has("endTime") ? entry.getLong("endTime") : startTime;
                String channelId = activity.getEpubReaderPresenter().getEpubbook().getBookModel().getChannelId();
                // A page view is logged only for a non-empty channel id other than "0" whose
                // product id passes AppState.isAccessible. The viewer pause below is logged for
                // every entry.
                if (channelId != null && channelId.length() != 0 &&
                        !Objects.equals(activity.getEpubReaderPresenter()
                                .getEpubbook().getBookModel().getChannelId(), "0") && AppState.isAccessible(activity.getEpubReaderPresenter()
                                .getEpubbook().getBookModel().getProductId())) {
                    FirebaseLogger firebaseLogger = FirebaseLogger.INSTANCE;
                    // getPackageInfo can throw NameNotFoundException, and the method passes it on
                    // to the caller.
                    String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                    String userId = app.bookcase.model.SessionManager.userId;
                    String bookChannelId = activity.getEpubReaderPresenter().getEpubbook().getBookModel().getChannelId();
                    String type = activity.getEpubReaderPresenter().getEpubbook().getBookModel().getType();
                    String productId = activity.getEpubReaderPresenter().getEpubbook().getBookModel().getProductId();
                    // part of the key after its last '/'
                    String page = key.substring(key.lastIndexOf("/") + 1, key.length());
                    // A key "audio/track1" gives page "track1"; a key with no '/' is used whole,
                    // since lastIndexOf returns -1.
                    firebaseLogger.logPageView(startTime, endTime, versionName, userId, bookChannelId, type, productId, null, "audio", page);
                }
                // The duration is endTime - startTime, so 1200 and 4200 give 3000.
                AnalyticsTracker.INSTANCE.logLibraryViewerPause(activity, activity.getEpubReaderPresenter().getEpubbook().getBookModel(),
                        endTime - startTime);
            }
        }
    }

    @JavascriptInterface
    public final void EvaluatePageCountsCallback(String result) {
        dispatch(WebviewJsAction.EVALUATE_PAGE_COUNTS, result);
    }

    @JavascriptInterface
    public final void GotoPageCallback(String result) {
        dispatch(WebviewJsAction.GOTO_PAGE, result);
    }

    @JavascriptInterface
    public final void CheckTapOnClassAndTagCallback(String result) {
        dispatch(WebviewJsAction.CHECK_TAP_CLASS, result);
    }

    @JavascriptInterface
    public final void GetSelectedTextCallback(String result) {
        dispatch(WebviewJsAction.GET_SELECTED_TEXT, result);
    }

    @JavascriptInterface
    public final void SearchUserMarkPageCallback(String result) {
        dispatch(WebviewJsAction.SEARCH_USERMARK_PAGE, result);
    }

    @JavascriptInterface
    public final void GetAnchorPagePageCallback(String result) {
        dispatch(WebviewJsAction.GET_ANCHOR_PAGE, result);
    }

    @JavascriptInterface
    public final void HighLightSelCallback(String result) {
        dispatch(WebviewJsAction.MAKE_HIGHLIGHT_NOTE, result);
    }
}
