package account.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.caldenor.library.R;
import com.caldenor.network.Result;
import com.caldenor.network.beans.DigestBookCardBean;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.download2.BackgroundTask2;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import app.bookcase.model.SessionManager;
import app.support.BookFileManager;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * The digest lists' helper: whether a page is loading or the list has ended, where an article's
 * XML and pictures are cached, and whether an article is among the user's collected ones.
 */
public final class DigestManager {
    /** Articles asked for per page; the "my interests" list shares ten among the chosen categories. */
    public static int defaultPageSize = 10;

    public boolean isLoading;
    public boolean noMoreData;

    /**
     * One page (pageIndex, defaultPageSize articles) of a digest list of the given type: 1 my
     * interests, 2 trends, 3 keyword, 8 search, 4 a category, 6 a book's digests and 7 a
     * publisher's (productOrOwnerId), any other type the trends.
     */
    public static Result searchDigests(int listType, String keyword, int editorId, int categoryId, int pageIndex, int filter, int productOrOwnerId) {
        ApiService api = ApiService.getInstanceOfType5();
        int start = pageIndex * defaultPageSize;
        switch (listType) {
            case 1:
                return api.getUserDigest(start, defaultPageSize);
            case 3:
                return api.getDigestKeywords(start, defaultPageSize, keyword);
            case 4:
                return api.getDigestByCategory(start, defaultPageSize, String.valueOf(categoryId));
            case 6:
                return api.getDigestByProduct(start, defaultPageSize, String.valueOf(productOrOwnerId));
            case 7:
                return api.getPublisherDigest(start, defaultPageSize, String.valueOf(productOrOwnerId));
            case 8:
                return api.searchDigest(start, defaultPageSize, keyword);
            default:
                return api.getDigestTrends(start, defaultPageSize);
        }
    }

    /** The cached XML of an article: for "a1" in "/cache" this is "/cache/a1.xml". */
    public static String getCachePath(String path, String digestId) {
        return path + File.separator + digestId + ".xml";
    }

    /**
     * Looks the article up in the cached map of collected articles on a background thread. A
     * collected article gets the favorite icon and callback(true) on the UI thread; with no cache
     * callback(false) runs.
     */
    public void loadCoverImage(ImageView imageView, FragmentActivity activity, String digestId, Function1 callback) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new BackgroundTask2(imageView, activity, digestId, callback));
        executor.shutdown();
    }

    /**
     * Downloads the article's picture once into path, as digestId + "_" + the URL's file name, and
     * hands its bytes (null when it could not be had) to callback on the UI thread.
     */
    public void cacheImage(Activity activity, String imageUrl, String digestId, String path, Function1 callback) {
        String filePath = path + File.separator + digestId + "_" + StringsKt.substringAfterLast(imageUrl, "/", imageUrl);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
            String downloaded = BookFileManager.ensureFileDownloaded(filePath, imageUrl);
            byte[] bytes = null;
            if (downloaded != null) {
                try {
                    bytes = Files.readAllBytes(new File(downloaded).toPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            byte[] result = bytes;
            activity.runOnUiThread(() -> callback.invoke(result));
        });
        executor.shutdown();
    }

    /** A book card's JSON; text that holds no card gives an empty card. */
    public DigestBookCardBean parseBookCard(String json) {
        DigestBookCardBean card = null;
        try {
            card = new Gson().fromJson(json, DigestBookCardBean.class);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return card == null ? new DigestBookCardBean() : card;
    }

    /**
     * Plays an article's video in webView, width pixels wide: a video file (isVideoFile) in a video
     * tag, any other link (a player page) in a frame. Full screen lays the player over group.
     */
    public static void loadVideo(boolean isVideoFile, WebView webView, int width, VideoInfo videoInfo, Activity activity, ViewGroup group) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            private View fullScreenView;

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                fullScreenView = view;
                group.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            @Override
            public void onHideCustomView() {
                group.removeView(fullScreenView);
                fullScreenView = null;
            }
        });
        webView.getLayoutParams().width = width;
        String player = isVideoFile
                ? "<video src=\"" + videoInfo.videoUrl + "\" style=\"width:100%\" controls></video>"
                : "<iframe src=\"" + videoInfo.videoUrl + "\" style=\"width:100%;aspect-ratio:16/9;border:0\" allowfullscreen></iframe>";
        webView.loadDataWithBaseURL(null, "<html><body style=\"margin:0\">" + player + "</body></html>", "text/html", "utf-8", null);
    }

    /**
     * Queues the article for the collection sync, removed when it was collected and added
     * otherwise; in the background the collected-articles cache follows and the queue is sent.
     */
    public void toggleFavorite(ImageView imageView, boolean collected, String digestId) {
        android.content.Context context = imageView.getContext().getApplicationContext();
        String key = collected ? "key_digest_remove_collection" : "key_digest_add_collection";
        context.getSharedPreferences("pubu_digest_pref", Context.MODE_PRIVATE).edit()
                .putString(key, android.support.v4.media.session.PreferenceHelper.appendValue(digestId,
                        android.support.v4.media.session.PreferenceHelper.getValue(context, key)))
                .commit();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new ActionRunnable(context, collected, digestId, 0));
        executor.submit(() -> syncCollection(context, key));
        executor.shutdown();
    }

    /**
     * Sends the articles queued under key (removals for "key_digest_remove_collection", additions
     * otherwise) and gives the server's result, "0" when done; a sent queue is cleared.
     */
    public static String syncCollection(android.content.Context context, String key) {
        java.util.HashMap params = new java.util.HashMap();
        params.put("digestIds", android.support.v4.media.session.PreferenceHelper.getValue(context, key));
        String url = "https://" + BaseApi.baseHost + "/api/mobile/digest/1.0/collection/"
                + (key.equals("key_digest_remove_collection") ? "remove" : "add")
                + "?validTime=" + SessionManager.validTime + "&token=" + SessionManager.token;
        String result = NetConnector.postForm(url, "", null, "application/x-www-form-urlencoded;charset=UTF-8", params);
        if ("0".equals(result)) {
            context.getApplicationContext().getSharedPreferences("pubu_digest_pref", Context.MODE_PRIVATE).edit().remove(key).apply();
        }
        return result;
    }

    /**
     * Hands callback the page's articles as DigestEntry items (none for a failed page). A follow-up
     * page (isNextPage) that brings no article ends the list. The articles' XML is cached under
     * cachePath only when one is opened (getCachePath), so nothing is read from it here.
     */
    public void handleResult(boolean isNextPage, String cachePath, Result result, Function1 callback) {
        java.util.ArrayList<digest.DigestEntry> entries = new java.util.ArrayList<>();
        Object bean = result.getResultBean();
        if (bean instanceof com.caldenor.network.beans.DigestTrendsBean && ((com.caldenor.network.beans.DigestTrendsBean) bean).getData() != null) {
            for (com.caldenor.network.beans.DigestTrendsBean.DataBean data : ((com.caldenor.network.beans.DigestTrendsBean) bean).getData()) {
                digest.DigestEntry entry = new digest.DigestEntry();
                entry.data = data;
                entry.read = data.isRead();
                entries.add(entry);
            }
        }
        if (isNextPage && entries.isEmpty()) {
            noMoreData = true;
        }
        isLoading = false;
        callback.invoke(entries);
    }

    public void setFavoriteIcon(boolean collected, ImageView imageView, Object unused) {
        imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(),
                collected ? R.drawable.icon_map_favorite : R.drawable.icon_map_unfavorite));
    }

    /**
     * Fills an editor's status views (digest_editor_status_view) under view: whether the article
     * is published, when it was last modified (epoch milliseconds) and its id.
     */
    public static void bindEditorInfo(View view, boolean published, long modified, String articleId) {
        ((android.widget.TextView) view.findViewById(R.id.tv_editor_status)).setText(published ? R.string.PublishedOn : R.string.DigestUnpublished);
        ((android.widget.TextView) view.findViewById(R.id.tv_editor_time)).setText(new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm").format(new java.util.Date(modified)));
        ((android.widget.TextView) view.findViewById(R.id.tv_editor_digest_id)).setText(articleId);
    }

    /**
     * The text of the article's first non-empty p tag, from its decrypted XML once that has been
     * loaded (DecryptedContentLoader keeps it by digestId); null before then or with no such tag.
     */
    public String extractFirstParagraph(String digestId) {
        String content = app.bookcase2.DecryptedContentLoader.cache.get(digestId);
        if (content == null) {
            return null;
        }
        for (org.jsoup.nodes.Element paragraph : org.jsoup.Jsoup.parse(content, "", org.jsoup.parser.Parser.xmlParser()).getElementsByTag("p")) {
            if (!paragraph.text().isEmpty()) {
                return paragraph.text();
            }
        }
        return null;
    }

    /**
     * Sorts list[from..to] (both ends inclusive) by start time, earliest first; the times compare
     * as text, which matches time order for the server's fixed-width values.
     */
    public static void sortRange(java.util.List<com.caldenor.network.beans.DigestTrendsBean.DataBean> list, int from, int to) {
        if (from < to) {
            java.util.Collections.sort(list.subList(from, to + 1), (a, b) -> String.valueOf(a.getStartTime()).compareTo(String.valueOf(b.getStartTime())));
        }
    }
}
