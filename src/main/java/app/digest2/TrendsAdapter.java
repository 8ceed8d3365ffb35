/*
 * Binds digest articles from a DigestArticleFragment into a staggered grid; under argType 2 a
 * full-width header row comes first, and its tag zone is filled in the background. Article binding
 * shifts the adapter position to a list index and resets the cell. It then fills the title, info
 * line, category colour, like state and a layout-specific part before the media. While binding it
 * also starts a background check at every tenth index and asks the fragment for more articles near
 * the end of the list. trendsMap indexes entries by an owner-and-id key built once in the
 * constructor.
 */
package app.digest2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import account.ui.DigestCheckRunnable;
import account.ui.DigestManager;
import account.ui.VideoInfo;

import app.bookshop.DigestListAdapter;
import app.bookshop.DigestLongClickListener;
import app.bookshop.DigestViewHolder;
import kotlin.jvm.internal.Ref.IntRef;
import app.download.BookDownloader;
import app.home.ItemVisibilityCallback;
import app.membercenter.TaskRunnable;
import app.support.BookSyncUtils;
import app.util2.AppUtils;

import com.caldenor.prisaria.DispatchLambda;
import com.caldenor.prisaria.MainApp;
import com.caldenor.library.R;
import com.caldenor.network.beans.DigestTrendsBean;
import com.caldenor.view.DispatchClickListener;

import androidx.core.content.ContextCompat;

import digest.DigestEntry;

import util.BitUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TrendsAdapter extends DigestListAdapter {
    /**
     * View type returned for the header row; onCreateViewHolder compares against it to choose the
     * keyword header layout.
     */
    public final int headerViewType;
    public final int articleViewType;
    /**
     * Keyed "ownerId_id": owner 7 and article 42 give "7_42". Entries with null data are skipped,
     * a repeated key keeps the later entry, and only entries present at construction are indexed.
     */
    public final HashMap trendsMap;
    public final DigestArticleFragment fragment;
    /**
     * -1 means no row; the value is compared with the adapter position, not the list index, when
     * hiding the unread icon.
     */
    public int readPosition;

    public TrendsAdapter(DigestArticleFragment fragment, ArrayList trendsList) {
        super(trendsList, fragment.getContextOrThrow(), fragment.getActivity());
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(trendsList, "trendsList");
        this.fragment = fragment;
        this.headerViewType = 1;
        this.articleViewType = 2;
        this.trendsMap = new HashMap();
        this.readPosition = -1;
        // Reads the list as the base adapter holds it after super has run; the map covers every
        // entry that has data at this moment.
        ArrayList mTrendsList2 = this.trendsList;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mTrendsList2, "mTrendsList");
        if (!mTrendsList2.isEmpty()) {
            for (DigestEntry digestEntry : (ArrayList<DigestEntry>) mTrendsList2) {
                if (digestEntry.data != null) {
                    this.trendsMap.put(digestEntry.data.getOwnerId() + "_" + digestEntry.data.getId(), digestEntry);
                }
            }
        }
    }

    /**
     * Builds the same key format as trendsMap, returning null for an entry without data.
     */
    public final String getTrendKey(DigestEntry mDigestEntry) {
        DigestTrendsBean.DataBean dataBean = mDigestEntry.data;
        if (dataBean == null) {
            return null;
        }
        return dataBean.getOwnerId() + "_" + mDigestEntry.data.getId();
    }

    /**
     * Under argType 2 the header row comes before the articles, one row per entry after it.
     */
    @Override
    public final int getItemCount() {
        // For example, 20 entries give 21 rows under argType 2 and 20 rows otherwise.
        return this.trendsList.size() + (this.fragment.argType == 2 ? 1 : 0);
    }

    @Override
    public final int getItemViewType(int i) {
        // Only position 0 under argType 2 is a header; every other position, and every position
        // under other argTypes, is an article.
        if (i != 0 || this.fragment.argType != 2) {
            return this.articleViewType;
        }
        return this.headerViewType;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        DigestArticleFragment digestArticleFragment = this.fragment;
        // The header path needs both position 0 and a TabViewHolder; an article holder at position
        // 0 falls through to article binding.
        if (i == 0 && (viewHolder instanceof TabViewHolder)) {
            if (digestArticleFragment.argType == 2) {
                // Full span stretches the header across all grid columns.
                StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setFullSpan(true);
                View view = viewHolder.itemView;
                view.setLayoutParams(layoutParams);
                // Tags load only while online. TaskRunnable runs on a fresh cached pool, and
                // shutdown lets that one task finish before the pool's threads end.
                if (BookDownloader.getInstance().isNetworkConnected(view.getContext())) {
                    TabViewHolder tabViewHolder = (TabViewHolder) viewHolder;
                    HorizontalScrollView horizontalScrollView = tabViewHolder.scrollView;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(horizontalScrollView, "hsDigestTagZone");
                    LinearLayout linearLayout = tabViewHolder.container;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(linearLayout, "llTagZone");
                    ExecutorService newCachedThreadPool = Executors.newCachedThreadPool();
                    newCachedThreadPool.submit(new TaskRunnable(digestArticleFragment, horizontalScrollView, linearLayout, 16));
                    newCachedThreadPool.shutdown();
                }
            } else {
                ((TabViewHolder) viewHolder).scrollView.setVisibility(false ? android.view.View.VISIBLE : android.view.View.GONE);
            }
        } else {
            StaggeredGridLayoutManager.LayoutParams layoutParams2 = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.setFullSpan(false);
            View view2 = viewHolder.itemView;
            view2.setLayoutParams(layoutParams2);
            // The index is held in an IntRef so that the ItemClickListener below can read it.
            // Under argType 2 it is the position minus one: position 3 binds entry 2, and position
            // 0 yields -1, which is skipped.
            IntRef intRef = new IntRef();
            intRef.element = i;
            if (digestArticleFragment.argType == 2) {
                intRef.element = i - 1;
            }
            // The view's tag carries the list index, not the adapter position.
            view2.setTag(Integer.valueOf(intRef.element));
            int i2 = intRef.element;
            if (i2 >= 0) {
                ArrayList list = this.trendsList;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "list");
                // Only an in-range entry that has data is bound; otherwise the holder keeps
                // whatever it showed before.
                if (i2 >= 0 && list.size() != 0 && list.size() > i2 && ((DigestEntry) list.get(i2)).data != null) {
                    if (!(viewHolder instanceof DigestViewHolder)) {
                        return;
                    }
                    int i3 = intRef.element;
                    // Every tenth index from 10 on (10, 20, 30 and so on) starts a
                    // DigestCheckRunnable on its own single-thread executor, passing the
                    // fragment's query values and the first entry's data. Index 0 never triggers
                    // it, and it runs only while getActivity() is non-null.
                    int i4 = i3 % 10;
                    DigestManager digestManager = this.mediaHelper;
                    if (i4 == 0 && i3 >= 10 && digestArticleFragment.getActivity() != null) {
                        FragmentActivity activity = digestArticleFragment.getActivity();
                        kotlin.jvm.internal.Intrinsics.checkNotNull(activity);
                        int argType = digestArticleFragment.argType;
                        String str = digestArticleFragment.getKeywords();
                        int categoryId = digestArticleFragment.categoryId;
                        int editorId = digestArticleFragment.getEditorId();
                        int i5 = digestArticleFragment.getProductOrOwnerId();
                        DigestTrendsBean.DataBean dataBean = ((DigestEntry) list.get(0)).data;
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(dataBean, "mTrendsList[0].digestTrendsDataBean");
                        DispatchLambda dispatchLambda = new DispatchLambda(digestArticleFragment, 17);
                        digestManager.getClass();
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "keyword");
                        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
                        newSingleThreadExecutor.submit(new DigestCheckRunnable(digestManager, str, argType, categoryId, editorId, dataBean, i5, activity, dispatchLambda));
                        newSingleThreadExecutor.shutdown();
                    }
                    int i6 = intRef.element;
                    DigestViewHolder digestViewHolder = (DigestViewHolder) viewHolder;
                    ImageView imageView = digestViewHolder.coverImage;
                    // The cover is cleared first so that a reused holder does not show the
                    // previous article's bitmap.
                    imageView.setImageBitmap(null);
                    Context context = this.context;
                    int i7 = digestViewHolder.layoutType;
                    View view3 = digestViewHolder.coverZone;
                    // Layout type 3 fills the cell with the cover; extra-large screens fix the
                    // cover zone at 216dp tall, while other screens let it match its parent.
                    if (i7 == 3) {
                        if (AppUtils.isXLarge(context)) {
                            int dpToPx = (int) AppUtils.dpToPx(context, 216.0f);
                            imageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                            imageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                            view3.getLayoutParams().height = dpToPx;
                            view3.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                        } else {
                            imageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                            imageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                            view3.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                            view3.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                        }
                    } else if (((DigestEntry) list.get(i6)).source == null || ((Number) ((DigestEntry) list.get(i6)).source.imageSize.getSecond()).intValue() == 0) {
                        imageView.getLayoutParams().height = (int) AppUtils.dpToPx(context, 300.0f);
                        view3.getLayoutParams().height = (int) AppUtils.dpToPx(context, 300.0f);
                    } else {
                        imageView.getLayoutParams().height = ((Number) ((DigestEntry) list.get(i6)).source.imageSize.getSecond()).intValue();
                        view3.getLayoutParams().height = ((Number) ((DigestEntry) list.get(i6)).source.imageSize.getSecond()).intValue();
                    }
                    // Resets the cell to a plain cover: the media zone, badge, count and divider
                    // are hidden and touch handling is removed, so the later steps show only what
                    // this entry needs.
                    digestViewHolder.mediaZone.setVisibility(false ? android.view.View.VISIBLE : android.view.View.GONE);
                    view3.setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);
                    imageView.setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);
                    digestViewHolder.badgeView.setVisibility(View.GONE);
                    digestViewHolder.countView.setVisibility(View.GONE);
                    view3.setOnTouchListener(null);
                    view3.setClickable(false);
                    View view4 = digestViewHolder.dividerView;
                    view4.setVisibility(View.GONE);
                    int i8 = intRef.element;
                    ImageView imageView2 = digestViewHolder.unreadIcon;
                    if (i8 >= 0 && i8 < list.size()) {
                        DigestTrendsBean.DataBean dataBean2 = ((DigestEntry) list.get(i8)).data;
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(dataBean2, "trendsItem");
                        String title = dataBean2.getTitle();
                        TextView textView = digestViewHolder.titleView;
                        textView.setText(title);
                        if (context != null) {
                            String productName = dataBean2.getProductName();
                            String string = context.getApplicationContext().getString(R.string.ReadTime);
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "mContext.applicationCont…String(R.string.ReadTime)");
                            // The info line is the product name, two spaces, the ReadTime string
                            // formatted with the reading minutes, then a literal m.
                            String format = String.format("%s  %sm", Arrays.copyOf(new Object[]{productName, String.format(string, Arrays.copyOf(new Object[]{dataBean2.getEstimatedReadingTimeInMinutes()}, 1))}, 2));
                            digestViewHolder.infoView.setText(format);
                        }
                        // The category id is a string parsed as an int, and the colour string goes
                        // through Color.parseColor; a non-numeric id or an unknown colour throws
                        // here.
                        int categoryId3 = Integer.parseInt(((DigestEntry) list.get(i8)).data.getCategoryId());
                        int parseColor = Color.parseColor(this.distanceHelper.getCategoryColor(categoryId3));
                        digestViewHolder.categoryBar.setBackgroundColor(parseColor);
                        String categoryName = ((DigestEntry) list.get(i8)).data.getCategoryName();
                        digestViewHolder.categoryView.setText(categoryName);
                        // The unread icon shows only for articles not marked read.
                        imageView2.setVisibility(!dataBean2.isRead() ? android.view.View.VISIBLE : android.view.View.GONE);
                        ImageView imageView3 = digestViewHolder.likeIcon;
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageView3, "ivArticleLike");
                        imageView3.setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);
                        this.digestStore.getClass();
                        // Every bind stores its own index, so the saved position is the last index
                        // bound.
                        BookSyncUtils.saveDigestPosition(i8);
                        imageView3.setOnClickListener(new DispatchClickListener(this, imageView3, i8, dataBean2, 5));
                        if (imageView3.getVisibility() != 8) {
                            try {
                                // fragmentCode 19 hides the like icon. Otherwise, an entry whose
                                // read flag is false gets the unfavorite icon and a loadCoverImage
                                // call keyed by the article id, and a read entry gets the favorite
                                // icon. Any exception is printed and binding continues.
                                if (MainApp.instance.state.fragmentCode == 19) {
                                    imageView3.setVisibility(View.GONE);
                                } else if (!((DigestEntry) list.get(i8)).read) {
                                    imageView3.setImageDrawable(ContextCompat.getDrawable(imageView3.getContext(), R.drawable.icon_map_unfavorite));
                                    FragmentActivity fragmentActivity = this.activity;
                                    if (fragmentActivity != null) {
                                        digestManager.loadCoverImage(imageView3, fragmentActivity, String.valueOf(((DigestEntry) list.get(i8)).data.getId()), new ItemVisibilityCallback(list, i8, 3));
                                    }
                                } else {
                                    imageView3.setImageDrawable(ContextCompat.getDrawable(imageView3.getContext(), R.drawable.icon_map_favorite));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The long-click listener is set before the media check below, because an
                        // entry without media triggers it through performLongClick.
                        DigestLongClickListener digestLongClickListener = new DigestLongClickListener(this, i8, digestViewHolder);
                        View view5 = digestViewHolder.itemView;
                        view5.setOnLongClickListener(digestLongClickListener);
                        // Branches on BitUtils.ordinal of the layout type. 0 binds count and
                        // location with true and configures the cover. 1 does the same with false,
                        // hides the unread icon and binds editor info. 2 binds with false, hides
                        // the unread icon, divider and like icon, then pads the content.
                        int b = BitUtils.ordinal(i7);
                        if (b != 0) {
                            if (b != 1) {
                                if (b == 2) {
                                    DigestListAdapter.bindViewCountAndLocation(digestViewHolder, this, i8, false, dataBean2);
                                    imageView2.setVisibility(View.GONE);
                                    view4.setVisibility(View.GONE);
                                    imageView3.setVisibility(View.GONE);
                                    if (AppUtils.isXLarge(context)) {
                                        // Extra-large screens pad 4dp at the sides and 8dp top and
                                        // bottom; other screens pad only 8dp top and bottom.
                                        digestViewHolder.contentView.setPadding((int) AppUtils.dpToPx(context, 4.0f), (int) AppUtils.dpToPx(context, 8.0f), (int) AppUtils.dpToPx(context, 4.0f), (int) AppUtils.dpToPx(context, 8.0f));
                                    } else {
                                        digestViewHolder.contentView.setPadding(0, (int) AppUtils.dpToPx(context, 8.0f), 0, (int) AppUtils.dpToPx(context, 8.0f));
                                    }
                                }
                            } else {
                                DigestListAdapter.bindViewCountAndLocation(digestViewHolder, this, i8, false, dataBean2);
                                DigestListAdapter.configureImageView(context, imageView);
                                imageView2.setVisibility(View.GONE);
                                boolean isPublish = ((DigestEntry) list.get(i8)).data.isPublish();
                                long modified = Long.parseLong(((DigestEntry) list.get(i8)).data.getModified());
                                String id = String.valueOf(((DigestEntry) list.get(i8)).data.getId());
                                digestManager.getClass();
                                ViewStub viewStub = digestViewHolder.stub;
                                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewStub, "view");
                                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "articleId");
                                // A ViewStub can be inflated only once, so the tag marks it as
                                // done and later binds of this holder skip inflate.
                                if (viewStub.getTag() == null) {
                                    viewStub.inflate();
                                }
                                DigestManager.bindEditorInfo(view5, isPublish, modified, id);
                                viewStub.setTag("true");
                            }
                        } else {
                            DigestListAdapter.bindViewCountAndLocation(digestViewHolder, this, i8, true, dataBean2);
                            DigestListAdapter.configureImageView(context, imageView);
                        }
                        // view2 and view5 are the same item view, so under argType 5 or 9 this
                        // click listener is replaced below.
                        view5.setOnClickListener(new DispatchClickListener(this, dataBean2, i8, digestViewHolder, 4));
                        // Entries without media fire the long-click handler at once; entries with
                        // media get their main text and then bindMedia.
                        if (((DigestEntry) list.get(i8)).source == null) {
                            view5.performLongClick();
                        } else {
                            String str2 = ((DigestEntry) list.get(i8)).source.mainText;
                            TextView textView2 = digestViewHolder.mainTextView;
                            textView2.setText(str2);
                            VideoInfo media = ((DigestEntry) list.get(i8)).source;
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(media, "mTrendsList[realPosition].media");
                            bindMedia(i8, digestViewHolder, media);
                        }
                    }
                    // Compares against the adapter position, so under argType 2 a readPosition of
                    // r hides the unread icon of entry r - 1.
                    if (this.readPosition == i) {
                        imageView2.setVisibility(View.GONE);
                    }
                    int i9 = this.fragment.argType;
                    // argTypes 5 and 9 also route whole-cell clicks through ItemClickListener,
                    // which holds the shifted index.
                    if (i9 == 5 || i9 == 9) {
                        view2.setOnClickListener(new ItemClickListener(0, this, intRef));
                    }
                    // Paging starts at index max(size - 2, 0) when nothing is loading, more data
                    // remains, the index is not the last and argType is not 9. With 20 entries,
                    // index 18 triggers it; with 1 entry the only index is also the last, so
                    // nothing loads.
                    int size = list.size() - 2;
                    if (size <= 0) {
                        size = 0;
                    }
                    int i10 = intRef.element;
                    if (i10 == size && !digestManager.noMoreData && !digestManager.isLoading && i10 != list.size() - 1 && digestArticleFragment.argType != 9) {
                        int i11 = digestArticleFragment.categoryId;
                        int editorId2 = digestArticleFragment.getEditorId();
                        // The triggering index and the last index are passed along with the
                        // fragment's query values.
                        digestArticleFragment.loadArticles(i11, digestArticleFragment.getKeywords(), editorId2, digestArticleFragment.argType, i10, list.size() - 1, digestArticleFragment.getProductOrOwnerId());
                    }
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewGroup, "parent");
        if (i == this.headerViewType) {
            // The header holder's scroll and container fields are filled from keyword_header; a
            // missing view throws at the null checks.
            View headerView = android.view.LayoutInflater.from(viewGroup.getContext()).inflate(com.caldenor.prisaria.R.layout.keyword_header, viewGroup, false);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(headerView, "v");
            TabViewHolder tabViewHolder = new TabViewHolder(headerView);
            View findViewById = headerView.findViewById(com.caldenor.prisaria.R.id.hs_digest_tag_zone);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById, "v.findViewById(R.id.hs_digest_tag_zone)");
            tabViewHolder.scrollView = (HorizontalScrollView) findViewById;
            View findViewById2 = headerView.findViewById(com.caldenor.prisaria.R.id.ll_tag_zone);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById2, "v.findViewById(R.id.ll_tag_zone)");
            tabViewHolder.container = (LinearLayout) findViewById2;
            return tabViewHolder;
        }
        View articleView = android.view.LayoutInflater.from(viewGroup.getContext()).inflate(com.caldenor.prisaria.R.layout.digest_article_item, viewGroup, false);
        int i2 = this.fragment.argType;
        // argTypes 5 and 9 build article holders with 2, all others with 1; both use
        // digest_article_item.
        if (i2 == 5 || i2 == 9) {
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(articleView, "v");
            return new DigestViewHolder(2, articleView);
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(articleView, "v");
        return new DigestViewHolder(1, articleView);
    }
}
