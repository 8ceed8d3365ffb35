/*
 * Callback run when a video-info request finishes. It receives a success flag and the loaded
 * VideoInfoDescription and fills the VideoInfoView from them. On success it stores the description
 * on the view, writes the text rows, and hands the category lookup to a worker thread through
 * CategoryTitleUpdater, which later posts the linked text back through the view's handler. Course
 * builds then swap the detail rows for a web view loading the course page for an id parsed from
 * the description. On failure it shows the offline view with an error message and a reload action
 * that repeats the same load.
 */
package app.danmaku.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import app.barrage.BarrageRepository;
import app.work.AppConfig;

import com.example.pubushow.R;
import com.example.pubushow.bottomview.VideoInfoView;
import com.facebook.login.ProxySettings;
import com.caldenor.prisaria.MultiWebViewClient;
import com.caldenor.view.UnconnectView;

import app.download.BookDownloader;
import app.network.api.NetConnector;

import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;

import com.google.android.exoplayer2.util.Util;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VideoInfoLoader extends Lambda implements Function2 {
    /**
     * These captured load arguments are kept so that a failed load can be retried with identical
     * values.
     */
    public final Context $context;
    public final Function2 $event;
    public final String $mid;
    public final boolean $subscribed;
    public final VideoInfoView this$0;

    public VideoInfoLoader(VideoInfoView videoInfoView, Context context, String mid, boolean subscribed, Function2 event) {
        // Declares arity 2 for the Kotlin Lambda base, matching invoke(success, description).
        super(2);
        this.this$0 = videoInfoView;
        this.$context = context;
        this.$mid = mid;
        this.$subscribed = subscribed;
        this.$event = event;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is unboxed directly, so it must be a non-null Boolean.
        boolean booleanValue = (Boolean) obj;
        VideoInfoDescription videoInfoDescription = (VideoInfoDescription) obj2;
        VideoInfoView videoInfoView = this.this$0;
        Context context = this.$context;
        String mid = this.$mid;
        boolean subscribed = this.$subscribed;
        Function2 event = this.$event;
        View progressBar = videoInfoView.progressBar;
        Intrinsics.checkNotNull(progressBar);
        // The progress bar is hidden on both outcomes, and checkNotNull throws if the view was
        // never bound.
        progressBar.setVisibility(View.GONE);
        if (booleanValue) {
            // A true flag with a null description fails here, after only the progress bar has
            // changed.
            Intrinsics.checkNotNull(videoInfoDescription);
            // This is stored first because the course-id parsing further down reads the
            // description back from videoInfo.
            videoInfoView.videoInfo = videoInfoDescription;
            View unconnectView = videoInfoView.unConnectView;
            if (unconnectView != null) {
                unconnectView.setVisibility(View.GONE);
            }
            TextView subTitleView = videoInfoView.subTitle;
            Intrinsics.checkNotNull(subTitleView);
            subTitleView.setText(videoInfoDescription.subtitle);
            TextView publishDateView = videoInfoView.publishDate;
            Intrinsics.checkNotNull(publishDateView);
            // The row shows the label followed by the publish time formatted as yyyy/MM/dd.
            publishDateView.setText(videoInfoView.getResources().getString(R.string.BookDetailPublishDate) + ProxySettings.formatTime(videoInfoDescription.tvPublishDate, "yyyy/MM/dd"));
            StringBuilder stringBuilder = new StringBuilder();
            // Util.getStringForTime writes into this builder and formatter; e.g. 125000 ms gives
            // 02:05, and an hour or more adds an hours field, so 3725000 ms gives 1:02:05.
            Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
            TextView videoLengthView = videoInfoView.videoLength;
            Intrinsics.checkNotNull(videoLengthView);
            videoLengthView.setText(videoInfoView.getResources().getString(R.string.lengthIs) + Util.getStringForTime(stringBuilder, formatter, videoInfoDescription.videoLength));
            TextView detailTitleView = videoInfoView.detailTitle;
            Intrinsics.checkNotNull(detailTitleView);
            detailTitleView.setText(videoInfoDescription.title);
            TextView publisherView = videoInfoView.publisher;
            Intrinsics.checkNotNull(publisherView);
            String pressLabel = videoInfoView.getResources().getString(R.string.BookDetailPress);
            Resources resources = videoInfoView.getResources();
            int colon = R.string.colon;
            // The publisher row reads as the press label, the colon string, then the publisher
            // name; the colon id is reused for the category title below.
            StringBuilder pressBuilder = new StringBuilder().append(pressLabel).append(resources.getString(colon));
            String tvPublisher = videoInfoDescription.tvPublisher;
            publisherView.setText(pressBuilder.append(tvPublisher).toString());
            TextView authorView = videoInfoView.author;
            Intrinsics.checkNotNull(authorView);
            StringBuilder authorBuilder = new StringBuilder().append(videoInfoView.getResources().getString(R.string.author));
            String tvAuthor = videoInfoDescription.tvAuthor;
            authorView.setText(authorBuilder.append(tvAuthor).toString());
            TextView descriptionView = videoInfoView.description;
            Intrinsics.checkNotNull(descriptionView);
            descriptionView.setText(videoInfoDescription.tvDescription);
            TextView languageView = videoInfoView.language;
            Intrinsics.checkNotNull(languageView);
            Resources languageResources = videoInfoView.getResources();
            BarrageRepository barrageRepository = new BarrageRepository();
            Context languageContext = videoInfoView.getContext();
            Intrinsics.checkNotNullExpressionValue(languageContext, "context");
            // BarrageRepository turns the language value into a display name, which fills the
            // format argument of the BookDetailLanguage string.
            languageView.setText(languageResources.getString(R.string.BookDetailLanguage, barrageRepository.getLanguageName(languageContext, videoInfoDescription.tvLanguage)));
            Context viewContext = videoInfoView.getContext();
            Intrinsics.checkNotNullExpressionValue(viewContext, "this.context");
            TextView categoryView = videoInfoView.category;
            Intrinsics.checkNotNull(categoryView);
            String categoryTitle = (videoInfoView.getResources().getString(R.string.RelatedCategory) + videoInfoView.getResources().getString(colon));
            String categoryId = videoInfoDescription.categoryId;
            Intrinsics.checkNotNullParameter(categoryTitle, "title");
            String videoMid = videoInfoDescription.mid;
            Intrinsics.checkNotNullParameter(videoMid, "mid");
            // A fresh single-thread executor runs the category lookup off the UI thread. Calling
            // shutdown right after submit still lets the queued task finish, and lets the worker
            // thread end once it has.
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            Function2 clickCategory = videoInfoView.clickCategory;
            // The view's clickCategory callback becomes the link listener, so tapping the category
            // later calls it with the category id and name.
            executorService.submit(new CategoryTitleUpdater(videoInfoView, viewContext, categoryId, categoryView, categoryTitle, videoMid, clickCategory));
            executorService.shutdown();
            // Outside course builds, the meta callback, when set, receives the publisher and
            // author views together with their raw strings.
            if (!AppConfig.isCourseEdition()) {
                kotlin.jvm.functions.Function4 func = videoInfoView.metaCallBack;
                if (func != null) {
                    TextView metaPublisherView = videoInfoView.publisher;
                    Intrinsics.checkNotNull(metaPublisherView);
                    TextView metaAuthorView = videoInfoView.author;
                    Intrinsics.checkNotNull(metaAuthorView);
                    func.invoke(metaPublisherView, tvPublisher, metaAuthorView, tvAuthor);
                }
            }
            // Course builds show the description page in the web view instead of these fields.
            if (AppConfig.isCourseEdition()) {
                View view = videoInfoView.category;
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                View publisherRow = videoInfoView.publisher;
                if (publisherRow != null) {
                    publisherRow.setVisibility(View.GONE);
                }
                View descriptionRow = videoInfoView.description;
                if (descriptionRow != null) {
                    descriptionRow.setVisibility(View.GONE);
                }
                View webViewRow = videoInfoView.webView;
                // A null webView throws UninitializedPropertyAccessException, so course builds
                // need the web view bound before this runs.
                if (webViewRow == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webview");
                    throw null;
                }
                webViewRow.setVisibility(View.VISIBLE);
            }

            VideoInfoDescription currentInfo = videoInfoView.videoInfo;
            // The course id is the text before the first underscore with its spaces removed; e.g.
            // "12 34_Intro" gives "1234". An empty description gives an empty id.
            String text = currentInfo != null ? currentInfo.tvDescription : "";
            String courseId = "";
            List<String> split = kotlin.text.StringsKt.split(text, new String[]{"_"}, false, 0);
            if (split.size() > 0) {
                courseId = kotlin.text.StringsKt.replace(split.get(0), " ", "", false);
            }
            // A course build with an empty id leaves the web view visible but loads nothing into
            // it.
            if (AppConfig.isCourseEdition() && courseId.length() > 0) {
                String url = "https://www.lessons.example/online/CourseContent.aspx?cid=".concat(courseId);
                WebView webView = videoInfoView.webView;
                if (webView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webview");
                    throw null;
                }
                WebSettings settings = webView.getSettings();
                Intrinsics.checkNotNullExpressionValue(settings, "webview.getSettings()");
                // JavaScript is enabled before loading so the page's scripts can run and reach the
                // bridge added below.
                settings.setJavaScriptEnabled(true);
                WebView webViewForClient = videoInfoView.webView;
                if (webViewForClient == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webview");
                    throw null;
                }
                int i = 2;
                webViewForClient.setWebViewClient(new MultiWebViewClient(videoInfoView, i));
                WebView webViewForBridge = videoInfoView.webView;
                if (webViewForBridge == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webview");
                    throw null;
                }
                // Exposes the VideoInfoView to page scripts under the name MyApp; on API 17 and
                // later only its @JavascriptInterface methods can be reached.
                webViewForBridge.addJavascriptInterface(videoInfoView, "MyApp");
                WebView webViewForScroll = videoInfoView.webView;
                if (webViewForScroll == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webview");
                    throw null;
                }
                webViewForScroll.setVerticalScrollBarEnabled(false);
                WebView webViewToLoad = videoInfoView.webView;
                if (webViewToLoad == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webview");
                    throw null;
                }
                // Loading comes last so that the settings, client and bridge are all in place for
                // the first page.
                webViewToLoad.loadUrl(url);
            }
        } else {
            // Failure path: the offline view's reload listener calls loadVideoInfo again with the
            // captured context, mid, subscribed flag and event.
            UnconnectView unconnectView = videoInfoView.getUnConnectView();
            if (unconnectView != null) {
                unconnectView.setReloadListener(new SubscribeClickListener(videoInfoView, context, mid, subscribed, event));
            }
            if (unconnectView != null) {
                // The server-error text appears only when the last response code was not 200 and
                // the device reports a network. Every other case, including having no network,
                // shows the body-lost message.
                if (NetConnector.lastResponseCode != 200 && BookDownloader.getInstance().isNetworkConnected(unconnectView.getContext())) {
                    unconnectView.contentText.setText(unconnectView.getContext()
                            .getString(com.caldenor.library.R.string.ServerError));
                } else {
                    unconnectView.contentText.setText(unconnectView.getContext()
                            .getString(com.caldenor.library.R.string.ResponseBodyLostError));
                }
            }
            if (unconnectView != null) {
                unconnectView.setVisibility(View.VISIBLE);
            }
        }
        // Returns Unit, since a Kotlin Function2 that produces nothing must still return it.
        return Unit.INSTANCE;
    }
}
