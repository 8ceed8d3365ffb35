/*
 * Base RecyclerView adapter for lists of digest articles. trendsList holds DigestEntry items, each
 * pairing a DigestTrendsBean.DataBean (title, category, counts, locations) with a VideoInfo source
 * whose id selects how media is shown. bindTrend fills ArticleViewHolder rows, while bindMedia and
 * bindViewCountAndLocation fill DigestViewHolder rows; all of them index trendsList by position,
 * so the list and the adapter notifications must stay in step. Type 1 media is cached through the
 * shared DigestManager, type 2 shows an image and also loads a video into the row's WebView, and
 * type 3 plays video in the WebView. Sizing helpers scale image heights to a column width derived
 * from the screen.
 */
package app.bookshop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import account.ui.DigestCategoryCache;
import account.ui.DigestLauncher;
import account.ui.DigestManager;
import account.ui.VideoInfo;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import app.crashreport.CrashReporter;
import com.caldenor.network.beans.DigestArticleLocationsBean;
import app.digest2.ClickHandler;
import app.digest2.TrendsAdapter;
import kotlin.Pair;
import app.membercenter.TaskRunnable;
import app.support.BookSyncUtils;
import kotlin.text.StringsKt;
import app.util2.AppUtils;
import com.caldenor.prisaria.DigestContentActivity;
import com.caldenor.prisaria.MultiActionClickListener;
import com.caldenor.epubreader.epubReaderMVP.ReaderTaskLambda;
import com.caldenor.library.R;
import com.caldenor.network.beans.DigestTrendsBean;
import digest.DigestEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Declares no onCreateViewHolder or onBindViewHolder, so concrete subclasses must supply them.
 */
public abstract class DigestListAdapter extends RecyclerView.Adapter {
    /**
     * Elements are cast to DigestEntry wherever they are read; getItemCount reports its size, and
     * every binder indexes it by the position it is given.
     */
    public ArrayList trendsList = new ArrayList<>();
    public final Context context;
    public final FragmentActivity activity;
    /**
     * Supplies the category colour strings that bindTrend parses.
     */
    public final DigestCategoryCache distanceHelper;
    public final BookSyncUtils digestStore;
    /**
     * Pair of an item position and a Boolean. bindMedia switches the type-2 row at that position
     * to the video views when the Boolean is true; null means no row is switched.
     */
    public Pair pendingPicSize;
    public final Handler handler;
    /**
     * Shared by bindMedia, bindTrend's cover callback and the static binder for image caching and
     * video loading.
     */
    public final DigestManager mediaHelper = new DigestManager();

    /**
     * trendsList and context must be non-null or checkNotNullParameter throws, while activity may
     * be null, which bindMedia tolerates. Handler() binds to the constructing thread's Looper, so
     * the adapter must be built on a thread that has one.
     */
    public DigestListAdapter(ArrayList trendsList2, Context context, FragmentActivity activity2) {
        Intrinsics.checkNotNullParameter(trendsList2, "trendsList");
        Intrinsics.checkNotNullParameter(context, "context");
        distanceHelper = new DigestCategoryCache(context);
        digestStore = new BookSyncUtils(context, 8);
        trendsList = trendsList2;
        this.context = context;
        activity = activity2;
        handler = new Handler();
    }

    /**
     * Static, so it binds against any TrendsAdapter it is given; when z is false the whole stats
     * block is hidden and nothing else is done.
     */
    public static final void bindViewCountAndLocation(DigestViewHolder viewHolder, TrendsAdapter trendsAdapter, int i, boolean z, DigestTrendsBean.DataBean dataBean) {
        String str;
        String str2 = "locationArray[index]";
        DigestViewHolder digestViewHolder = viewHolder;
        DigestTrendsBean.DataBean dataBean2 = dataBean;
        if (z) {
            viewHolder.statsLayout.setVisibility(View.VISIBLE);
            BookSyncUtils digestStore = trendsAdapter.digestStore;
            String sb = String.valueOf(dataBean2.getId());
            digestStore.getClass();
            Intrinsics.checkNotNullParameter(sb, "id");
            SharedPreferences prefs = BookSyncUtils.digestIdPrefs;
            // With no prefs loaded the local count stays 0, so the server count is the one shown.
            Integer num = 0;
            if (prefs != null) {
                num = prefs.getInt("digest_view_count_article_".concat(sb), 0);
            }
            Context context = trendsAdapter.context;
            String string2 = context.getString(R.string.views);
            Intrinsics.checkNotNullExpressionValue(string2, "mContext.getString(R.string.views)");
            // Shows the larger of the server user count and the locally stored view count; for
            // example, a server count of 12 and a local count of 15 display 15 through the views
            // format string.
            Object[] digestViewCountString = new Object[]{Integer.valueOf(dataBean2.getUserCount() > num.intValue() ? dataBean2.getUserCount() : num.intValue())};
            String format = String.format(string2, Arrays.copyOf(digestViewCountString, digestViewCountString.length));
            TextView textView = digestViewHolder.viewCountText;
            textView.setText(format);
            // Visibility here follows the passed bean, while the distance text below reads the
            // bean at index i from trendsList, so i must be a valid index.
            digestViewHolder.locationText.setVisibility(dataBean2.getLbsLocations() != null ? android.view.View.VISIBLE : android.view.View.GONE);
            digestViewHolder.locationIcon.setVisibility(dataBean2.getLbsLocations() != null ? android.view.View.VISIBLE : android.view.View.GONE);
            DigestTrendsBean.DataBean trendsItem = ((DigestEntry) trendsAdapter.trendsList.get(i)).data;
            Intrinsics.checkNotNullExpressionValue(trendsItem, "mTrendsList[realPosition].digestTrendsDataBean");
            DigestTrendsBean.DataBean dataBean3 = trendsItem;
            TextView textView2 = digestViewHolder.locationText;
            Intrinsics.checkNotNullParameter(textView2, "textView");
            ImageView ivLocation = digestViewHolder.locationIcon;
            Intrinsics.checkNotNullParameter(ivLocation, "ivLocation");
            if (dataBean3.getLbsLocations() != null) {
                ArrayList arrayList = new ArrayList();
                DigestArticleLocationsBean[] lbsLocations2 = dataBean3.getLbsLocations();
                String str3 = "trendsItem.lbsLocations";
                Intrinsics.checkNotNullExpressionValue(lbsLocations2, str3);
                // Each location bean carries its "lat,lng" text in location.
                for (DigestArticleLocationsBean add : lbsLocations2) {
                    arrayList.add(add.getLocation());
                }
                trendsAdapter.mediaHelper.getClass();
                // a parseable "lat,lng" entry yields the "empty_distance" marker, which hides the distance views
                findDistance:
                {
                    try {
                        // An empty location list skips the loop and falls through to the formatted
                        // LbsKilometerText.
                        int size = arrayList.size() - 1;
                        if (!(size < 0)) {
                            int i2 = 0;
                            while (true) {
                                Intrinsics.checkNotNullExpressionValue(arrayList.get(i2), str2);
                                if (StringsKt.contains((CharSequence) arrayList.get(i2), ",", false)) {
                                    Intrinsics.checkNotNullExpressionValue(arrayList.get(i2), str2);
                                    List locationArray2 = StringsKt.split((CharSequence) arrayList.get(i2), new String[]{","}, false, 0);
                                    // Only entries that split into exactly two parts count:
                                    // "1,2,3" is skipped, while "1," gives an empty second part
                                    // whose parse throws.
                                    if (locationArray2.size() == 2) {
                                        // A part that is not a number, as in "a,b", throws
                                        // NumberFormatException. The catch below then sets the
                                        // text to empty and leaves both views visible.
                                        double parseDouble = Double.parseDouble((String) locationArray2.get(0));
                                        double parseDouble2 = Double.parseDouble((String) locationArray2.get(1));
                                        str = "empty_distance";
                                        break findDistance;
                                    }
                                }
                                // Ends the loop after the last index when no entry qualified.
                                if (i2 == size) {
                                    break;
                                }
                                i2++;
                            }
                        }
                        // Reached only when no entry splits into two parts; the text is
                        // LbsKilometerText formatted with a fixed float.
                        String string3 = context.getString(R.string.LbsKilometerText);
                        Intrinsics.checkNotNullExpressionValue(string3, "context.getString(R.string.LbsKilometerText)");
                        Object[] digestViewCountString2 = new Object[]{Float.valueOf(3.4028234E35F)};
                        str = String.format(string3, Arrays.copyOf(digestViewCountString2, digestViewCountString2.length));
                    } catch (Exception e3) {
                        Exception exc2 = e3;
                        exc2.printStackTrace();
                        CrashReporter.logMessage("catch exception!! showRecentLocationDistance 736");
                        CrashReporter.saveCrashLog(context, exc2);
                        str = "";
                    }
                }
                // Both views are shown for any result other than the marker, including the empty
                // string set by the catch.
                ivLocation.setVisibility(!str.equals("empty_distance") ? android.view.View.VISIBLE : android.view.View.GONE);
                textView2.setVisibility(!str.equals("empty_distance") ? android.view.View.VISIBLE : android.view.View.GONE);
                if (!str.equals("empty_distance")) {
                    textView2.setText(str);
                }
            }
        } else {
            viewHolder.statsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * On screens that are not large this is the full screen width. On large screens it is half the
     * width when getOrientation returns 1 and a third otherwise; with integer division, 1200 px
     * gives 600 or 400.
     */
    public static int getItemWidth(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        int width = AppUtils.getScreenWidth(context);
        if (AppUtils.isLargeScreen(context)) {
            if (AppUtils.getOrientation(context) == 1) {
                width /= 2;
            } else {
                width /= 3;
            }
        }
        return width;
    }

    public static void configureImageView(Context context, ImageView imageView) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(imageView, "imageview");
        int screenWidth = AppUtils.getScreenWidth(context);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The view must already have layout params. Only the width is set here; the height is left
        // to adjustViewBounds within the maximum sizes set below.
        layoutParams.width = getItemWidth(context);
        imageView.setLayoutParams(layoutParams);
        imageView.setMaxWidth(screenWidth);
        // Caps the height at five screen widths.
        imageView.setMaxHeight(screenWidth * 5);
        imageView.setBackgroundColor(Color.parseColor("#666666"));
        imageView.setAdjustViewBounds(true);
    }

    /**
     * Hides the image views and shows the video container and WebView, the same swap that
     * playMedia performs for ArticleViewHolder.
     */
    public static void showPlaceholder(DigestViewHolder viewHolder) {
        viewHolder.imageContainer.setVisibility(View.GONE);
        viewHolder.imageView.setVisibility(View.GONE);
        viewHolder.videoContainer.setVisibility(View.VISIBLE);
        viewHolder.videoWebView.setVisibility(View.VISIBLE);
    }

    /**
     * videoInfo.id picks the path: 1 caches the image, 2 shows a loaded image and also loads the
     * video unless the row is switched, and 3 plays the video. Any other id binds nothing.
     */
    public final void bindMedia(int i, DigestViewHolder viewHolder, VideoInfo videoInfo) {
        Intrinsics.checkNotNullParameter(videoInfo, "media");
        int mediaType = videoInfo.id;
        if (mediaType == 1) {
            // The Kotlin ObjectRef lets ReaderTaskLambda share the same mutable picture-size slot
            // with this method.
            ObjectRef picSizeRef = new ObjectRef();
            Pair imageSize = videoInfo.imageSize;
            picSizeRef.element = imageSize;
            // Pre-sizes only when both dimensions are non-zero, because sizeMediaView divides by
            // the width, and never for article type 3.
            if (((Number) imageSize.getFirst()).intValue() != 0 && ((Number) ((Pair) picSizeRef.element).getSecond()).intValue() != 0 && viewHolder.articleItemType != 3) {
                sizeMediaView((Pair) picSizeRef.element, viewHolder);
            }
            String digestId = String.valueOf(((DigestEntry) trendsList.get(i)).data.getId());
            // Images are cached under the app cache directory, keyed by the entry's id string.
            String path = context.getCacheDir().getPath();
            Intrinsics.checkNotNullExpressionValue(path, "mContext.cacheDir.path");
            ReaderTaskLambda callback = new ReaderTaskLambda(picSizeRef, this, viewHolder, i, videoInfo);
            mediaHelper.cacheImage(activity, videoInfo.imageUrl, digestId, path, callback);
        } else {
            View itemView = viewHolder.itemView;
            if (mediaType == 2) {
                // pendingPicSize is read once. When it names this position with true, the row
                // switches to the video views and the image setup is skipped, but the click
                // listener below is still attached.
                Pair expandedState = pendingPicSize;
                View imageContainer = viewHolder.imageContainer;
                showImage:
                {
                    if (expandedState != null && ((Number) expandedState.getFirst()).intValue() == i) {
                        Pair currentState = pendingPicSize;
                        Intrinsics.checkNotNull(currentState);
                        if ((Boolean) currentState.getSecond()) {
                            showPlaceholder(viewHolder);
                            break showImage;
                        }
                    }
                    itemView.setVisibility(View.VISIBLE);
                    imageContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    imageContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    ImageView imageView = viewHolder.imageView;
                    imageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    imageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    imageContainer.setVisibility(View.VISIBLE);
                    imageContainer.setClickable(true);
                    viewHolder.zoomHint.setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);
                    // The URL comes from trendsList at i rather than from videoInfo, so both must
                    // describe the same entry.
                    app.util5.AppUtils.loadImageUrlWithPlaceholder(R.drawable.img_digest_photonone, context, imageView, ((DigestEntry) trendsList.get(i)).source.imageUrl);
                    Activity hostActivity = this.activity;
                    Window window;
                    View decorView;
                    ViewGroup group;
                    // Any step of this chain may be null; with no activity, window or content view
                    // the image still shows but no video is loaded.
                    if (hostActivity != null && (window = hostActivity.getWindow()) != null && (decorView = window.getDecorView()) != null) {
                        group = (ViewGroup) decorView.findViewById(android.R.id.content);
                    } else {
                        group = null;
                    }
                    if (group != null) {
                        int width = getItemWidth(context);
                        // context is cast to Activity here and for type 3, so the adapter must be
                        // built with an Activity context for those media types.
                        Activity contextActivity = (Activity) context;
                        WebView webView = viewHolder.videoWebView;
                        mediaHelper.getClass();
                        DigestManager.loadVideo(false, webView, width, videoInfo, contextActivity, group);
                    }
                }
                imageContainer.setOnClickListener(new MultiActionClickListener(this, i, viewHolder, 4));
            } else if (mediaType == 3) {
                itemView.setVisibility(View.VISIBLE);
                playMedia(true, getItemWidth(context), (Activity) context, videoInfo, viewHolder);
            }
        }
    }

    /**
     * Computes the container height scaled to the column width, and either branch gives height ×
     * column / picWidth. For example, an 800×600 picture at a 400 px column gives 300, and a
     * 200×100 picture gives 200. picWidth must be non-zero.
     */
    public final void sizeMediaView(Pair attributePair, DigestViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(attributePair, "picSize");
        Number picWidth = (Number) attributePair.getFirst();
        int intValue = picWidth.intValue();
        View itemView = viewHolder.itemView;
        Context itemContext = itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(itemContext, "viewHolder.itemView.context");
        int width = getItemWidth(itemContext);
        Object picHeight = attributePair.getSecond();
        int round;
        if (intValue <= width) {
            Context context1 = itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(context1, "viewHolder.itemView.context");
            float scale = (float) getItemWidth(context1) / picWidth.intValue();
            round = Math.round(((Number) picHeight).intValue() * scale);
        } else {
            float f = picWidth.intValue();
            Context context1 = itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(context1, "viewHolder.itemView.context");
            float scale = f / getItemWidth(context1);
            round = Math.round(((Number) picHeight).intValue() / scale);
        }
        Context context1 = itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context1, "viewHolder.itemView.context");
        int itemWidth = getItemWidth(context1);
        ImageView imageView = viewHolder.imageView;
        sizeImageView(attributePair, imageView, itemWidth, viewHolder.articleItemType);
        // Set after sizeImageView, so FIT_XY replaces any CENTER_CROP that sizeImageView chose.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        View imageContainer = viewHolder.imageContainer;
        // A zero height leaves the container's previous height in place.
        if (round != 0) {
            imageContainer.getLayoutParams().height = round;
        }
        imageContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * A long press reloaded the article at this index of trendsList; the loader keeps the content
     * in its cache, so the rows are bound again (a subclass may put a header row before them).
     */
    public final void articleRetrieved(int position, String content) {
        notifyDataSetChanged();
    }

    /**
     * Saves the index, then builds an intent for DigestContentActivity that carries the product
     * id, the editor flag and the whole trendsList, which must therefore be serializable. The
     * intent is handed to DigestLauncher.saveDigestId and is not started in this method.
     */
    public final void openDigest(DigestTrendsBean.DataBean trendsItem, int i, boolean z) {
        Intrinsics.checkNotNullParameter(trendsItem, "trendsItem");
        Intent intent = new Intent();
        digestStore.getClass();
        BookSyncUtils.saveDigestPosition(i);
        intent.setClass(context, DigestContentActivity.class);
        String productId = String.valueOf(trendsItem.getProductId());
        intent.putExtra("digest_product_id", productId);
        intent.putExtra("isEditorMode", z);
        intent.putExtra("trends_list", trendsList);
        // Editor mode also sends the modified time, the publish status and the item itself; both
        // branches send the digest id.
        if (z) {
            intent.putExtra("isEditorMode", true);
            intent.putExtra("editorTime", trendsItem.getModified());
            intent.putExtra("editorStatus", trendsItem.isPublish());
            intent.putExtra("digest_id_key", String.valueOf(trendsItem.getId()));
            intent.putExtra("trends_item", trendsItem);
        } else {
            intent.putExtra("digest_id_key", String.valueOf(trendsItem.getId()));
        }
        new DigestLauncher(context).saveDigestId(intent, String.valueOf(trendsItem.getProductId()), String.valueOf(trendsItem.getId()), trendsItem);
    }

    public final void bindTrend(int i, ArticleViewHolder articleViewHolder) {
        ArticleViewHolder viewHolder = articleViewHolder;
        // Out-of-range positions, and entries without data, return early and leave whatever the
        // recycled holder last showed.
        if (trendsList.size() > i && i >= 0) {
            DigestTrendsBean.DataBean trendsItem = ((DigestEntry) trendsList.get(i)).data;
            if (trendsItem == null) {
                return;
            }
            viewHolder.titleText.setText(trendsItem.getTitle());
            if (context != null) {
                String readTime = context.getApplicationContext().getString(R.string.ReadTime);
                Intrinsics.checkNotNullExpressionValue(readTime, "mContext.applicationCont…String(R.string.ReadTime)");
                // The subtitle reads "<product name>  <time>m", with the minutes first formatted
                // through the ReadTime string.
                viewHolder.subtitleText.setText(String.format("%s  %sm", new Object[]{trendsItem.getProductName(), String.format(readTime, new Object[]{trendsItem.getEstimatedReadingTimeInMinutes()})}));
            }
            // The category id must parse as an int, and the returned colour must be a string that
            // Color.parseColor accepts, or binding throws.
            viewHolder.categoryColorBar.setBackgroundColor(Color.parseColor(distanceHelper.getCategoryColor(Integer.parseInt(((DigestEntry) trendsList.get(i)).data.getCategoryId()))));
            viewHolder.categoryText.setText(((DigestEntry) trendsList.get(i)).data.getCategoryName());
            // Extra-large screens get 4 dp side padding and 8 dp vertical padding; other screens
            // get 0 and 4 dp.
            if (AppUtils.isXLarge(context)) {
                viewHolder.contentLayout.setPadding((int) AppUtils.dpToPx(context, 4.0f), (int) AppUtils.dpToPx(context, 8.0f), (int) AppUtils.dpToPx(context, 4.0f), (int) AppUtils.dpToPx(context, 8.0f));
            } else {
                viewHolder.contentLayout.setPadding(0, (int) AppUtils.dpToPx(context, 4.0f), 0, (int) AppUtils.dpToPx(context, 4.0f));
            }
            if (trendsList.size() > i) {
                // Entries without a source get no media text, no media binding and no row click
                // listener.
                if (((DigestEntry) trendsList.get(i)).source != null) {
                    viewHolder.mediaText.setText(((DigestEntry) trendsList.get(i)).source.mainText);
                    int mediaType = ((DigestEntry) trendsList.get(i)).source.id;
                    if (mediaType == 1) {
                        // Each bind creates its own single-thread executor; shutdown lets the
                        // submitted task run and then releases the thread.
                        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
                        newSingleThreadExecutor.submit(new TaskRunnable(context, this, new CoverCacheCallback(i, viewHolder, this), 27));
                        newSingleThreadExecutor.shutdown();
                    } else if (mediaType == 2) {
                        viewHolder.imageContainer.setClickable(true);
                        viewHolder.zoomHint.setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);
                        viewHolder.imageContainer.setOnClickListener(new MultiActionClickListener(i, viewHolder, this));
                    } else if (mediaType == 3) {
                        int itemWidth = getItemWidth(context);
                        Activity contextActivity = (Activity) context;
                        VideoInfo media = ((DigestEntry) trendsList.get(i)).source;
                        Intrinsics.checkNotNullExpressionValue(media, "mTrendsList[realPosition].media");
                        playMedia(true, itemWidth, contextActivity, media, viewHolder);
                    }
                    viewHolder.itemView.setOnClickListener(new ClickHandler(6, this, trendsItem));
                }
            }
        }
    }

    /**
     * i is the target width and i2 is the article item type. The first step computes the same
     * proportional height as sizeMediaView; for example, a 200×150 picture at width 400 gives 300.
     */
    public final void sizeImageView(Pair picSize, ImageView imageView, int i, int i2) {
        Intrinsics.checkNotNullParameter(picSize, "picSize");
        Intrinsics.checkNotNullParameter(imageView, "imageview");
        int i3 = 0;
        Intrinsics.checkNotNull(i2, "articleItemType");
        Object obj1 = picSize.getFirst();
        if (((Number) obj1).intValue() <= i) {
            i3 = Math.round((((float) i) / ((float) ((Number) obj1).intValue())) * ((float) ((Number) picSize.getSecond()).intValue()));
        } else {
            float f = (float) ((Number) obj1).intValue();
            i3 = Math.round(((float) ((Number) picSize.getSecond()).intValue()) / (f / ((float) i)));
        }
        // A zero height, as from a zero picture height, makes the view fill its parent in both
        // directions.
        if (i3 == 0) {
            imageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            imageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            return;
        }
        // Extra-large type-3 rows fit a box 216 dp tall. A picture wider than the box keeps that
        // height and grows wider, cropped by CENTER_CROP; otherwise the width is i and the height
        // follows the picture's ratio. For example, with a 600×432 px box (ratio 1.39), 1600×900
        // (ratio 1.78) becomes 768×432, and 800×800 becomes 600×600.
        if (AppUtils.isXLarge(context) && i2 == 3) {
            int toPx = (int) AppUtils.dpToPx(context, 216.0f);
            float f2 = (float) i;
            float f3 = (float) toPx;
            float f4 = ((float) ((Number) obj1).intValue()) / ((float) ((Number) picSize.getSecond()).intValue());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (f4 > f2 / f3) {
                imageView.getLayoutParams().height = toPx;
                imageView.getLayoutParams().width = (int) (f3 * f4);
                return;
            }
            imageView.getLayoutParams().height = (int) (f2 / f4);
            imageView.getLayoutParams().width = i;
            return;
        }
        imageView.getLayoutParams().height = i3;
        imageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getItemCount() {
        return trendsList.size();
    }

    /**
     * Handles only DigestViewHolder and ArticleViewHolder and leaves any other holder untouched.
     * Both swap to the video views and load the video into their WebView, with the activity's
     * content view as the parent group.
     */
    public final void playMedia(boolean z, int i, Activity activity, VideoInfo videoInfo, RecyclerView.ViewHolder itemViewHolder) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(videoInfo, "media");
        if (itemViewHolder instanceof DigestViewHolder) {
            DigestViewHolder viewHolder = (DigestViewHolder) itemViewHolder;
            showPlaceholder(viewHolder);
            DigestManager digestManagerKt = mediaHelper;
            View findViewById = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            Intrinsics.checkNotNullExpressionValue(findViewById, "activity.window.decorVie…yId(android.R.id.content)");
            digestManagerKt.getClass();
            DigestManager.loadVideo(z, viewHolder.videoWebView, i, videoInfo, activity, (ViewGroup) findViewById);
            return;
        }
        if (itemViewHolder instanceof ArticleViewHolder) {
            ArticleViewHolder viewHolder2 = (ArticleViewHolder) itemViewHolder;
            viewHolder2.imageContainer.setVisibility(View.GONE);
            viewHolder2.imageView.setVisibility(View.GONE);
            viewHolder2.videoContainer.setVisibility(View.VISIBLE);
            viewHolder2.videoWebView.setVisibility(View.VISIBLE);
            DigestManager digestManagerKt2 = mediaHelper;
            View findViewById2 = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "activity.window.decorVie…yId(android.R.id.content)");
            digestManagerKt2.getClass();
            DigestManager.loadVideo(z, viewHolder2.videoWebView, i, videoInfo, activity, (ViewGroup) findViewById2);
        }
    }
}
