/*
 * Routes two-argument callbacks for many unrelated screens through one class: the constructor
 * stores a target object and a type number, and invoke switches on that type, casts the target and
 * both arguments to what that branch expects, then acts on the target. Branches add products to
 * the cart and report success, forward playback progress to another callback, open a category
 * screen, feed pages to a paging callback, sync a player's speed, seek or switch media, fill
 * danmaku reply and publisher views, and write progress into album and bookcase lists. Every
 * branch returns Unit.INSTANCE, and the type must match the target's runtime class or a cast
 * throws ClassCastException.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.DanmakuInputWatcher;
import androidx.paging.PositionalDataSource;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.ui.BookcaseCallback;

import app.actions.ActionLambda;
import app.adapter2.DanmakuAdapter;
import app.bookcase3.AlbumItemAdapter;
import app.bookcase3.AlbumItemInfo;
import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import app.content.ContentStoreItemBestSellInfo;
import app.content.ContentStoreItemInfo;
import app.danmaku.ui.DanmakuFocusListener;
import app.digest.PublisherTemplateFragment;
import app.digest.list.BookListViewModel;
import app.digest.list.ProductViewModel;
import app.player.MediaShowInfo;
import app.util.CartCipherHolder;

import com.example.pubushow.BaseControlBar;
import com.example.pubushow.CustomPlayerControlView;
import com.example.pubushow.CustomPlayerView;
import com.example.pubushow.VideoShowFullPageView;
import com.example.pubushow.VideoShowPIPView;
import com.example.pubushow.VideoShowView;
import com.example.pubushow.bottomview.VideoDanmakuReplyView;
import com.caldenor.prisaria.CategorySubActivity;
import com.caldenor.prisaria.ClickActionListener;
import com.caldenor.prisaria.fragment.bookcase.MediaRackAlbumActivity;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.network.beans.sub.QueryResultDetail;
import com.caldenor.shopping.ShoppingBean;

import fcmtoken.MultiTaskHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class ActionCallback extends Lambda implements Function2 {
    /**
     * Selects the branch in invoke; values 0 to 14 have their own case, and every other value runs
     * the default bookcase branch.
     */
    public final int type;
    /**
     * The object the selected branch casts and acts on, such as a fragment, activity, view, view
     * model, adapter, paging callback or another Function2.
     */
    public final Object target;

    public ActionCallback(Object target, int type) {
        // Arity 2 tells the Kotlin Lambda base class that this object is a two-argument function.
        super(2);
        this.type = type;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each case reads p1 and p2 in its own way, so callers must pass argument types that suit
        // the type they constructed with; a wrong pairing fails at the first cast.
        switch(this.type) {
            case 0:
                {
                    // Type 0 asks the fragment's repository to add productId to the cart, passing
                    // the row position so the row's buttons can be updated afterwards.
                    String productId = (String)p1;
                    int position = ((Number)p2).intValue();
                    Intrinsics.checkNotNullParameter(productId, "productId");
                    DailyRecommendFragment fragment = (DailyRecommendFragment)this.target;
                    MainViewModel viewModel = fragment.viewModel;
                    // viewModel is a late-initialised property, so using this branch before the
                    // fragment assigns it throws UninitializedPropertyAccessException here.
                    if (viewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }

                    // ItemVisibilityCallback type 0, given a true flag, hides the add-to-cart
                    // button of the row at position, shows its already-in-cart button and
                    // refreshes the fragment's badge.
                    ItemVisibilityCallback visibilityCallback = new ItemVisibilityCallback(fragment, position, 0);
                    // The shared LoadBookDetailAction fetches a product's detail and adds it to
                    // the cart, reporting a Boolean to its callback.
                    LoadBookDetailAction loadAction = LoadBookDetailAction.instance;
                    viewModel.repository.addToCart(productId, visibilityCallback, loadAction);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    // Type 1 forwards the pair unchanged to the wrapped Function2; the secondary
                    // constructor below builds this type.
                    String mid = (String)p1;
                    long progress = ((Number)p2).longValue();
                    Intrinsics.checkNotNullParameter(mid, "mid");
                    // Function2.invoke takes objects, so progress is boxed; any Number arriving in
                    // p2 reaches the wrapped callback as a Long, for example an Integer 30 becomes
                    // Long 30.
                    Long boxedProgress = progress;
                    ((Function2)(Lambda)this.target).invoke(mid, boxedProgress);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    // Type 2 chains to another ActionCallback, so the inner one's type decides
                    // what happens; for example an inner type 13 writes the progress into an album
                    // adapter.
                    String mid = (String)p1;
                    long progress = ((Number)p2).longValue();
                    Intrinsics.checkNotNullParameter(mid, "mid");
                    Long boxedProgress = progress;
                    ((ActionCallback)this.target).invoke(mid, boxedProgress);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    // Type 3 opens the sub-category list for categoryId, with title passed as the
                    // screen title extra.
                    String categoryId = (String)p1;
                    String title = (String)p2;
                    Intrinsics.checkNotNullParameter(categoryId, "categoryId");
                    Intrinsics.checkNotNullParameter(title, "title");
                    Activity activity = (Activity)this.target;
                    Intent intent = new Intent(activity, CategorySubActivity.class);
                    // The receiving activity reads these three extras; bookListType is fixed at 2
                    // for this entry point.
                    intent.putExtra("bookListType", 2);
                    intent.putExtra("category", categoryId);
                    intent.putExtra("ftitle", title);
                    activity.startActivity(intent);
                    // The listener is created with the calling activity, which keeps it tied to
                    // that activity while registered.
                    BookcaseCallback listener = new BookcaseCallback(activity, 0);
                    ((ArrayList)MultiTaskHelper.getSharedInstance().listeners).clear();
                    MultiTaskHelper.getSharedInstance().addCallback(listener);
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    // Type 4 completes an initial paging load with the list in p1.
                    ArrayList recyclerList = (ArrayList)p1;
                    ((Number)p2).intValue();
                    Intrinsics.checkNotNullParameter(recyclerList, "recyclerList");
                    // SearchResultLoader's first page, placed at position 0. When the data source
                    // has been invalidated, the paging library delivers its invalid result instead.
                    ((PositionalDataSource.LoadInitialCallback)this.target).onResult(recyclerList, 0);

                    return Unit.INSTANCE;
                }
            case 5:
                {
                    // Type 5 completes a later range load; the paging library places the list at
                    // the start position it asked for, so no position is passed.
                    ArrayList recyclerList = (ArrayList)p1;
                    ((Number)p2).intValue();
                    Intrinsics.checkNotNullParameter(recyclerList, "recyclerList");
                    ((PositionalDataSource.LoadRangeCallback)this.target).onResult(recyclerList);

                    return Unit.INSTANCE;
                }
            case 6:
                {
                    // Type 6 stores the chosen playback speed, as a string, in the control bar's
                    // selected-speed holder.
                    String speed = (String)p1;
                    ((Number)p2).intValue();
                    Intrinsics.checkNotNullParameter(speed, "speed");
                    ((BaseControlBar)this.target).getSelectedSpeed().setValue(speed);
                    return Unit.INSTANCE;
                }
            case 7:
                {
                    // Type 7 moves playback to mediaId at the given number of seconds, either by
                    // seeking within the current item or by switching the full-page view to
                    // another item in its playlist.
                    String mediaId = (String)p1;
                    int seconds = ((Number)p2).intValue();
                    Intrinsics.checkNotNullParameter(mediaId, "mediaId");
                    VideoShowFullPageView fullPageView = (VideoShowFullPageView)this.target;
                    VideoShowView videoView = fullPageView.getVideoView();
                    MediaShowInfo currentMediaInfo;
                    Boolean shouldShowPurchase;
                    // Each step re-reads getVideoView and treats a null view, media info or list
                    // as nothing to do, so the branch never throws when the player is not set up.
                    if (videoView != null && (currentMediaInfo = videoView.getCurrentMediaInfo()) != null) {
                        shouldShowPurchase = currentMediaInfo.shouldShowPurchaseAfterPlayed;
                    } else {
                        shouldShowPurchase = null;
                    }

                    // When the current item is flagged to show a purchase prompt after playing,
                    // the whole request is ignored; a null flag counts as not flagged.
                    if (shouldShowPurchase == null || !shouldShowPurchase.equals(Boolean.TRUE)) {
                        VideoShowView currentVideoView = fullPageView.getVideoView();
                        MediaShowInfo currentInfo;
                        String currentId;
                        if (currentVideoView != null && (currentInfo = currentVideoView.getCurrentMediaInfo()) != null) {
                            currentId = currentInfo.id;
                        } else {
                            currentId = null;
                        }

                        // Same item as the one playing: seek on the current window, converting
                        // seconds to milliseconds, for example 90 becomes 90000.
                        if (mediaId.equals(currentId)) {
                            VideoShowView playingView = fullPageView.getVideoView();
                            if (playingView != null) {
                                CustomPlayerView playerView = playingView.playerView;
                                if (playerView != null) {
                                    CustomPlayerControlView controller = playerView.getController();
                                    if (controller != null) {
                                        controller.seekTo(controller.player.getCurrentWindowIndex(), seconds * 1000);
                                    }
                                }
                            }
                        } else {
                            VideoShowView listView = fullPageView.getVideoView();
                            ArrayList<MediaShowInfo> mediaList;
                            if (listView != null) {
                                mediaList = listView.getMediaList();
                            } else {
                                mediaList = null;
                            }

                            // A null or empty playlist leaves playback untouched.
                            if (mediaList != null && !mediaList.isEmpty()) {
                                int size = mediaList.size();
                                // If no entry's id matches mediaId, foundIndex stays 0 and
                                // playback switches to the first item; for ids a, b, c a request
                                // for c gives 2 and a request for z gives 0.
                                int foundIndex = 0;

                                for(int index = 0; index < size; index++) {
                                    Object item = mediaList.get(index);
                                    Intrinsics.checkNotNullExpressionValue(item, "mediaList[index]");
                                    if (mediaId.equals(((MediaShowInfo)item).id)) {
                                        foundIndex = index;
                                        break;
                                    }
                                }

                                VideoShowView targetView = fullPageView.getVideoView();
                                if (targetView != null) {
                                    long startPosition = seconds * 1000;
                                    // currentMediaPosition is set before anything else reads it,
                                    // because the item lookup, the prev/next update and
                                    // setupMediaConfig below all use this index.
                                    targetView.currentMediaPosition = foundIndex;
                                    Collection viewMediaList = targetView.getMediaList();
                                    if (viewMediaList != null && !viewMediaList.isEmpty()) {
                                        ArrayList list = targetView.getMediaList();
                                        Intrinsics.checkNotNull(list);
                                        Object item = list.get(targetView.currentMediaPosition);
                                        Intrinsics.checkNotNullExpressionValue(item, "mediaList!![currentMediaPosition]");
                                        MediaShowInfo mediaInfo = (MediaShowInfo)item;
                                        // The controller is held in a Ref so the ActionLambda
                                        // created next can share it; the Ref is filled only when a
                                        // controller exists.
                                        Ref.ObjectRef controllerRef = new Ref.ObjectRef();
                                        CustomPlayerView playerView = targetView.playerView;
                                        CustomPlayerControlView controller;
                                        if (playerView != null) {
                                            controller = playerView.getController();
                                        } else {
                                            controller = null;
                                        }

                                        if (controller != null) {
                                            controllerRef.element = controller;
                                            ActionLambda mediaLoadedAction = new ActionLambda(targetView, mediaInfo, controllerRef, 3);
                                            // The detail request for the new item carries
                                            // ActionLambda type 3, built over the view, the item
                                            // and the controller reference.
                                            targetView.fetchVideoDetail(mediaInfo.id, mediaLoadedAction);
                                            ArrayList sizeList = targetView.getMediaList();
                                            Intrinsics.checkNotNull(sizeList);
                                            // setupMediaConfig runs only if the index is still within the
                                            // list and a player view exists.
                                            if (sizeList.size() > targetView.currentMediaPosition && targetView.playerView != null) {
                                                ArrayList syncList = targetView.getMediaList();
                                                Intrinsics.checkNotNull(syncList);
                                                // Previous and next controls are recomputed from the
                                                // new index, so the first or last item can disable
                                                // the matching button.
                                                VideoShowView.updatePrevNextState(syncList, targetView.currentMediaPosition, (BaseControlBar)controllerRef.element);
                                                int position = targetView.currentMediaPosition;
                                                ArrayList playList = targetView.getMediaList();
                                                Intrinsics.checkNotNull(playList);
                                                targetView.setupMediaConfig(mediaInfo.type, position, playList, null);
                                            }

                                            // Unlike the same-item path, the offset is not sent to
                                            // the controller but stored as pending; this runs
                                            // whenever a controller exists, even when
                                            // setupMediaConfig was skipped.
                                            targetView.setPendingSeekPosition(startPosition);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    return Unit.INSTANCE;
                }
            case 8:
                {
                    // Type 8 fills the picture-in-picture header: title into titleText and the
                    // second string into timeText, each skipped when that view is null.
                    String title = (String)p1;
                    String author = (String)p2;
                    Intrinsics.checkNotNullParameter(title, "title");
                    Intrinsics.checkNotNullParameter(author, "author");
                    VideoShowPIPView pipView = (VideoShowPIPView)this.target;
                    TextView titleView = pipView.titleText;
                    if (titleView != null) {
                        titleView.setText(title);
                    }

                    TextView authorView = pipView.timeText;
                    if (authorView != null) {
                        authorView.setText(author);
                    }

                    return Unit.INSTANCE;
                }
            case 9:
                {
                    // Type 9 sets up the danmaku reply panel; nothing happens unless isShow is
                    // true and the list in p2 is non-null.
                    boolean isShow = (Boolean)p1;
                    ArrayList list = (ArrayList)p2;
                    if (isShow && list != null) {
                        VideoDanmakuReplyView replyView = (VideoDanmakuReplyView)this.target;
                        // New entries are appended, so entries already in the barrage list are
                        // kept.
                        replyView.getMbarrageList().addAll(list);
                        // The empty-state view is shown only when the incoming list, not the
                        // accumulated barrage list, has no entries.
                        if (list.isEmpty()) {
                            View emptyView = replyView.getTvEmptyView();
                            Intrinsics.checkNotNull(emptyView);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            View emptyView = replyView.getTvEmptyView();
                            Intrinsics.checkNotNull(emptyView);
                            emptyView.setVisibility(View.GONE);
                        }

                        View sendView = replyView.getTvDanmakuSend();
                        Intrinsics.checkNotNull(sendView);
                        // setOnClickListener replaces any earlier send listener; the new one is
                        // built with type 19, the panel and the incoming list.
                        sendView.setOnClickListener(new ClickActionListener(19, replyView, list));
                        TextView inputText = replyView.getEtDanmaku();
                        Intrinsics.checkNotNull(inputText);
                        // addTextChangedListener adds a watcher without removing earlier ones, so
                        // each run of this branch adds one more.
                        inputText.addTextChangedListener(new DanmakuInputWatcher(replyView, 3));
                        replyView.getContext();
                        // Orientation 1 is LinearLayoutManager.VERTICAL, and false means items are
                        // not laid out in reverse.
                        replyView.setVerticalLayoutManager(new LinearLayoutManager(replyView.getContext(), 1, false));
                        RecyclerView recyclerView = replyView.getRecyclerView();
                        Intrinsics.checkNotNull(recyclerView);
                        recyclerView.setLayoutManager(replyView.getVerticalLayoutManager());
                        DanmakuAdapter mAdapter = new DanmakuAdapter();
                        new ArrayList<>();
                        // The adapter is given the incoming list object itself rather than the
                        // accumulated barrage list.
                        mAdapter.items = list;
                        replyView.setDanmakuVerticalRecyclerViewAdapter(mAdapter);
                        RecyclerView adapterView = replyView.getRecyclerView();
                        Intrinsics.checkNotNull(adapterView);
                        adapterView.setAdapter(replyView.getDanmakuVerticalRecyclerViewAdapter());
                        // The send control is first set with false and the send-disabled flag, and
                        // the input field is enabled only when that flag is false.
                        boolean inputDisabled = replyView.getSendDisabled();
                        replyView.setSendClickable(false, inputDisabled);
                        View inputView = replyView.getEtDanmaku();
                        Intrinsics.checkNotNull(inputView);
                        inputView.setEnabled(!inputDisabled);
                        View focusView = replyView.getEtDanmaku();
                        Intrinsics.checkNotNull(focusView);
                        focusView.setOnFocusChangeListener(new DanmakuFocusListener(replyView));
                    }

                    return Unit.INSTANCE;
                }
            case 10:
                {
                    // Type 10 finds productId among the view model's best-sell items and puts a
                    // cart entry built from its info into the cart.
                    String productId = (String)p1;
                    Function1 callBack = (Function1)p2;
                    Intrinsics.checkNotNullParameter(productId, "productId");
                    Intrinsics.checkNotNullParameter(callBack, "callBack");
                    ProductViewModel productViewModel = (ProductViewModel)this.target;
                    productViewModel.getClass();
                    QueryResultDetail queryResultDetail = new QueryResultDetail();
                    // A null dataLive value means no items, and then callBack is never called.
                    Iterable items = (ArrayList)productViewModel.dataLive.getValue();
                    if (items != null) {
                        // The loop does not stop at the first match; callBack runs once for each
                        // best-sell item with this productId, and not at all when none match.
                        // Other item kinds in the list are skipped.
                        for (Object item : items) {
                            if (item instanceof ContentStoreItemBestSellInfo) {
                                ContentStoreItemInfo itemInfo = ((ContentStoreItemBestSellInfo)item).itemInfo;
                                String itemProductId = itemInfo.productId;
                                // areEqual accepts nulls, so an item with a null productId simply
                                // does not match.
                                if (Intrinsics.areEqual(itemProductId, productId)) {
                                    queryResultDetail.setTitle(itemInfo.title);
                                    queryResultDetail.setAuthor(itemInfo.author);
                                    queryResultDetail.setCategoryId(itemInfo.categoryId);
                                    String coverImageURL = itemInfo.coverImageURL;
                                    queryResultDetail.setCoverImageUrl(coverImageURL);
                                    queryResultDetail.setDocumentId(itemInfo.documentId);
                                    queryResultDetail.setType(itemInfo.type);
                                    queryResultDetail.setFileType(itemInfo.fileType);
                                    // The same cover URL fills both the normal and the large cover
                                    // fields.
                                    queryResultDetail.setLargeCoverImageUrl(coverImageURL);
                                    queryResultDetail.setPrice(itemInfo.price);
                                    queryResultDetail.setPaperPrice(itemInfo.paperPrice);
                                    queryResultDetail.setProductId(itemProductId);
                                    queryResultDetail.setMagazineName(itemInfo.magazineSeries);
                                    ShoppingBean shoppingBean = new ShoppingBean(queryResultDetail);
                                    // The cart entry is removed and then added again, so the add
                                    // below starts from a cart without it.
                                    CartCipherHolder.getInstance2().removeFromCart(shoppingBean);
                                    // callBack receives true for any add result other than -1L and
                                    // false for -1L; for example a result of 5 reports true.
                                    callBack.invoke(CartCipherHolder.getInstance2().addToCart(productViewModel.context, shoppingBean) != -1L);
                                }
                            }
                        }
                    }

                    return Unit.INSTANCE;
                }
            case 11:
                {
                    // Type 11 does the same as type 10 over the book list's PagedList, where every
                    // element is read as a ContentStoreItemInfo without a type check.
                    String productId = (String)p1;
                    Function1 callBack = (Function1)p2;
                    Intrinsics.checkNotNullParameter(productId, "productId");
                    Intrinsics.checkNotNullParameter(callBack, "callBack");
                    BookListViewModel bookListViewModel = (BookListViewModel)this.target;
                    QueryResultDetail queryResultDetail = new QueryResultDetail();
                    // A null PagedList value means no items, and then callBack is never called.
                    Iterable items = (androidx.paging.PagedList)bookListViewModel.getPagedList().getValue();
                    if (items != null) {
                        for (ContentStoreItemInfo itemInfo : (Iterable<ContentStoreItemInfo>)items) {
                            if (Intrinsics.areEqual(itemInfo.productId, productId)) {
                                queryResultDetail.setTitle(itemInfo.title);
                                queryResultDetail.setAuthor(itemInfo.author);
                                queryResultDetail.setCategoryId(itemInfo.categoryId);
                                String coverImageURL = itemInfo.coverImageURL;
                                queryResultDetail.setCoverImageUrl(coverImageURL);
                                queryResultDetail.setDocumentId(itemInfo.documentId);
                                queryResultDetail.setType(itemInfo.type);
                                queryResultDetail.setFileType(itemInfo.fileType);
                                queryResultDetail.setLargeCoverImageUrl(coverImageURL);
                                queryResultDetail.setPrice(itemInfo.price);
                                queryResultDetail.setPaperPrice(itemInfo.paperPrice);
                                queryResultDetail.setProductId(itemInfo.productId);
                                queryResultDetail.setMagazineName(itemInfo.magazineSeries);
                                ShoppingBean shoppingBean = new ShoppingBean(queryResultDetail);
                                CartCipherHolder.getInstance2().removeFromCart(shoppingBean);
                                // The application context is used for the add here, where type 10
                                // uses the view model's own context.
                                callBack.invoke(CartCipherHolder.getInstance2().addToCart(bookListViewModel.getApp().getApplicationContext(), shoppingBean) != -1L);
                            }
                        }
                    }

                    return Unit.INSTANCE;
                }
            case 12:
                {
                    // Type 12 shows the publisher's extra-info block and loads its HTML only when
                    // both strings are non-null and non-empty; otherwise the block is hidden.
                    String moreInfoText = (String)p1;
                    String dataToShare = (String)p2;
                    PublisherTemplateFragment fragment = (PublisherTemplateFragment)this.target;
                    if (dataToShare != null) {
                        if (dataToShare.length() != 0 && moreInfoText != null && moreInfoText.length() != 0) {
                            View moreInfoLayout = fragment.moreInfoLayout;
                            if (moreInfoLayout != null) {
                                moreInfoLayout.setVisibility(View.VISIBLE);
                            }

                            TextView moreInfoTextView = fragment.moreInfoText;
                            if (moreInfoTextView != null) {
                                moreInfoTextView.setText(moreInfoText);
                            }

                            WebView webView = fragment.publisherWebView;
                            WebSettings settings;
                            if (webView != null) {
                                settings = webView.getSettings();
                            } else {
                                settings = null;
                            }

                            if (settings != null) {
                                // Zoom is turned off before the HTML is loaded into the same web
                                // view.
                                settings.setSupportZoom(false);
                            }

                            WebView contentWebView = fragment.publisherWebView;
                            if (contentWebView != null) {
                                // A null base URL and null history URL load the string as a
                                // standalone HTML document in UTF-8.
                                contentWebView.loadDataWithBaseURL(null, dataToShare, "text/html", "UTF-8", null);
                            }

                            // If the fragment has no context, the block stays visible with its
                            // text and HTML set, but no new click listener is attached.
                            if (fragment.getContext() == null) {
                                return Unit.INSTANCE;
                            }

                            Context context = fragment.getContext();
                            Intrinsics.checkNotNull(context);
                            View clickLayout = fragment.moreInfoLayout;
                            if (clickLayout != null) {
                                // The click listener gets type 28 together with the fragment and
                                // the context read just above.
                                clickLayout.setOnClickListener(new ClickActionListener(28, fragment, context));
                            }

                            return Unit.INSTANCE;
                        }
                    }

                    // Reached when dataToShare is null or empty or moreInfoText is null or empty.
                    View moreInfoLayout = fragment.moreInfoLayout;
                    if (moreInfoLayout != null) {
                        moreInfoLayout.setVisibility(View.GONE);
                    }

                    return Unit.INSTANCE;
                }
            case 13:
                {
                    // Type 13 writes a new progress into every album item with this mid and
                    // refreshes the activity's media list.
                    String mid = (String)p1;
                    long progress = ((Number)p2).longValue();
                    Intrinsics.checkNotNullParameter(mid, "mid");
                    AlbumItemAdapter albumAdapter = (AlbumItemAdapter)this.target;
                    albumAdapter.getClass();
                    for (AlbumItemInfo albumItem : (ArrayList<AlbumItemInfo>)albumAdapter.albumItems) {
                        // The loop does not stop at the first match, so duplicate mids are all
                        // updated; currentTime is reset to 0 and totalTime cleared on each.
                        if (Intrinsics.areEqual(albumItem.mid, mid)) {
                            albumItem.progressTime = progress;
                            albumItem.currentTime = 0L;
                            albumItem.totalTime = null;
                        }
                    }

                    MediaRackAlbumActivity activity = albumAdapter.activity;
                    RecyclerView rvMediaItems = activity.mediaList;
                    // mediaList is a late-initialised property; using this branch before the
                    // activity assigns it throws UninitializedPropertyAccessException.
                    if (rvMediaItems == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rv_media_items");
                        throw null;
                    }

                    // The refresh goes to whichever adapter the activity's RecyclerView holds,
                    // which need not be this albumAdapter; with no adapter set, nothing is
                    // refreshed.
                    if (rvMediaItems.getAdapter() != null) {
                        RecyclerView mediaItemsView = activity.mediaList;
                        if (mediaItemsView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("rv_media_items");
                            throw null;
                        }

                        RecyclerView.Adapter adapter = mediaItemsView.getAdapter();
                        Intrinsics.checkNotNull(adapter);
                        adapter.notifyDataSetChanged();
                    }

                    return Unit.INSTANCE;
                }
            case 14:
                {
                    String mid = (String)p1;
                    long progress = ((Number)p2).longValue();
                    Intrinsics.checkNotNullParameter(mid, "mid");
                    // Type 14 makes the same progress update as type 13 but reads the item list
                    // from the activity itself.
                    MediaRackAlbumActivity activity = (MediaRackAlbumActivity)this.target;
                    ArrayList albumItems = activity.mediaItems;
                    // A null mediaItems list throws here, before any item is touched.
                    Intrinsics.checkNotNull(albumItems);
                    for (AlbumItemInfo albumItem : (ArrayList<AlbumItemInfo>)albumItems) {
                        if (Intrinsics.areEqual(albumItem.mid, mid)) {
                            albumItem.progressTime = progress;
                            albumItem.currentTime = 0L;
                            albumItem.totalTime = null;
                        }
                    }

                    RecyclerView rvMediaItems = activity.mediaList;
                    if (rvMediaItems == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rv_media_items");
                        throw null;
                    }

                    if (rvMediaItems.getAdapter() != null) {
                        RecyclerView mediaItemsView = activity.mediaList;
                        if (mediaItemsView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("rv_media_items");
                            throw null;
                        }

                        RecyclerView.Adapter adapter = mediaItemsView.getAdapter();
                        Intrinsics.checkNotNull(adapter);
                        adapter.notifyDataSetChanged();
                    }

                    return Unit.INSTANCE;
                }
            default:
                {
                    // The default branch covers every type not listed above and records reading
                    // progress for one bookcase entry.
                    String productId = (String)p1;
                    long progress = ((Number)p2).longValue();
                    // The parameter name reported on a null argument is mid, although the value is
                    // matched against product ids.
                    Intrinsics.checkNotNullParameter(productId, "mid");
                    MyContentItemsAdapter bookcaseAdapter = (MyContentItemsAdapter)this.target;
                    // The adapter's listener is told before the matching element is updated.
                    bookcaseAdapter.getListener().onOpenStarted();
                    // Only the first element with this product id is updated, because of the break
                    // below.
                    for (ElementDetail elementDetail : (ArrayList<ElementDetail>)bookcaseAdapter.getSortedAndFilteredBookList()) {
                        if (!Intrinsics.areEqual(elementDetail.getProductId(), productId)) {
                            continue;
                        }

                        // The raw progress is stored as a string position.
                        elementDetail.setPosition(String.valueOf(progress));
                        String playTime = elementDetail.getPlayTime();
                        Intrinsics.checkNotNullExpressionValue(playTime, "elementDetail.playTime");
                        // Reading progress is progress divided by playTime parsed as a float; for
                        // example 300 and "1200" give 0.25. A playTime of "0" gives Infinity, or
                        // NaN when progress is also 0, and a non-numeric one throws
                        // NumberFormatException.
                        elementDetail.setReadingProgress(progress / Float.parseFloat(playTime));
                        break;
                    }

                    // The adapter is refreshed even when no element matched.
                    bookcaseAdapter.notifyDataSetChanged();
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Wraps a Function2 as type 1 so invoke forwards to it; the argument must be a Kotlin Lambda
     * subclass, or this cast throws ClassCastException.
     */
    public ActionCallback(Function2 callback) {
        super(2);
        this.type = 1;
        this.target = (Lambda)callback;
    }
}
