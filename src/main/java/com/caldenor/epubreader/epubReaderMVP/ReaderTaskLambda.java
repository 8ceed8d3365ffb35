/*
 * Packs three unrelated callbacks into one Function1, chosen by action, and reuses the untyped
 * fields view, data, extra and holder differently for each. Action 0 runs a text search for one
 * page and ignores the argument. Action 1 takes a subtitle list, reloads the video player's media
 * list, and starts playback when that succeeds. Any other action takes image bytes for a digest
 * list item and then sizes, binds or loads its picture. The second constructor fixes action 2 and
 * maps its typed arguments onto the generic fields.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import account.ui.VideoInfo;
import app.bookshop.CoverImageListener;
import app.bookshop.DigestListAdapter;
import app.bookshop.DigestViewHolder;
import com.example.pubushow.BaseControlBar;
import com.example.pubushow.VideoShowView;
import com.caldenor.library.R;
import app.bookcase.model.DeviceUtils;
import app.player.MediaShowInfo;
import app.support.BitmapUtils;
import epub.tts.TextLoadCallback;
import app.util5.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One-argument lambda whose body is selected by the action.
 */
public final class ReaderTaskLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int action;
    public final Object view;
    public final int index;
    public final Object data;
    public final Object extra;
    public final Object holder;

    /**
     * Callers must give each field the type its action casts it to, or invoke fails with
     * ClassCastException.
     */
    public ReaderTaskLambda(Object view, int index, Serializable data, Serializable extra, Object holder, int action) {
        super(1);
        this.action = action;
        this.view = view;
        this.index = index;
        this.data = data;
        this.extra = extra;
        this.holder = holder;
    }

    /**
     * Puts the size holder in view, the adapter in data, the view holder in extra and the image
     * info in holder, matching the casts of the default branch.
     */
    public ReaderTaskLambda(kotlin.jvm.internal.Ref.ObjectRef valueHolder, DigestListAdapter adapter, DigestViewHolder viewHolder, int position, VideoInfo imageInfo) {
        super(1);
        this.action = 2;
        this.view = valueHolder;
        this.data = adapter;
        this.extra = viewHolder;
        this.index = position;
        this.holder = imageInfo;
    }

    @Override
    public final Object invoke(Object data) {
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;

        switch (action) {
            case 0: {
                // Here view carries the search text, data the page index, extra a Float and holder
                // the callback that receives the result.
                String itemText = (String) view;
                Integer pageIndex = (Integer) this.data;
                int chapterIndex = index;
                TextLoadCallback callback = (TextLoadCallback) this.holder;

                EpubTextSearch.searchPage(chapterIndex, callback, (Float) extra, pageIndex, itemText);
                return unitValue;
            }
            case 1: {
                ArrayList sutitleInfoList = (ArrayList) data;

                VideoShowView videoView = (VideoShowView) view;
                int itemPosition = index;
                boolean curPipMode = videoView.pipMode;
                boolean curStuff = videoView.controllersHidden;
                ArrayList itemList = (ArrayList) this.data;
                ArrayList arrayList = (ArrayList) this.extra;
                // Passes on whether the controllers are hidden, and takes the media type from the
                // item at the same position in the list.
                boolean boolResult = videoView.reloadMediaListAndPlay(false, itemPosition, curStuff, ((MediaShowInfo) itemList.get(itemPosition)).type, itemList, sutitleInfoList, arrayList);

                BaseControlBar controlBar = (BaseControlBar) this.holder;
                // Progress is reset whether or not the reload succeeded.
                controlBar.resetVideoProgress();

                // Playback starts only when the reload returned true.
                if (!boolResult) {
                    return unitValue;
                }

                int itemTypeIndex = index;
                int finalType = ((MediaShowInfo) itemList.get(itemTypeIndex)).type;
                ((VideoShowView) view).startPlayback(itemTypeIndex, 0, false, finalType, itemList);
                return unitValue;
            }
            default: {
                int newPosition = index;

                // Null means no image bytes arrived; in that case only the placeholder drawable is
                // shown, and only while the activity is alive and images may be loaded.
                byte[] byteArray = (byte[]) data;
                DigestViewHolder digestViewHolder = (DigestViewHolder) this.extra;
                DigestListAdapter digestAdapter = (DigestListAdapter) this.data;
                if (byteArray != null) {
                    // The ObjectRef is shared by reference, so a measured size written into it is
                    // seen by every other holder of the same ref.
                    kotlin.jvm.internal.Ref.ObjectRef valueHolder = (kotlin.jvm.internal.Ref.ObjectRef) view;
                    final int holderWidth = ((Number) ((kotlin.Pair) valueHolder.element).getFirst()).intValue();

                    VideoInfo imageInfo = (VideoInfo) this.holder;

                    // A zero width or height means the size is not known yet; for example, a
                    // stored pair (0, 300) leads to measuring the bytes, while (640, 300) goes
                    // straight to loading them.
                    if (holderWidth == 0 || ((Number) ((kotlin.Pair) valueHolder.element).getSecond()).intValue() == 0) {
                        kotlin.Pair sizeInfo = BitmapUtils.getImageSize(byteArray);
                        Object itemNewWidth = sizeInfo.getFirst();
                        kotlin.jvm.internal.Intrinsics.checkNotNull(itemNewWidth);
                        Object itemNewHeight = sizeInfo.getSecond();
                        kotlin.jvm.internal.Intrinsics.checkNotNull(itemNewHeight);
                        kotlin.Pair attributePair = new kotlin.Pair(itemNewWidth, itemNewHeight);
                        // Replacing the element makes a later call through the same ref take the
                        // loading branch, once the measured width and height are both non-zero.
                        valueHolder.element = attributePair;

                        digestAdapter.sizeMediaView(attributePair, digestViewHolder);

                        boolean canLoadImages = DeviceUtils.canLoadImages();
                        if (canLoadImages) {
                            AppUtils.loadImageResource(digestAdapter.context, R.drawable.img_digest_photonone, digestViewHolder.imageView);
                        }

                        // The tag marks that bindMedia already ran for this image view, so a
                        // repeated measurement does not bind it again.
                        Object targetTag = digestViewHolder.imageView.getTag(com.caldenor.prisaria.R.id.iv_article);
                        if (targetTag != null && targetTag.equals("retryImageLoading")) {
                            return unitValue;
                        }

                        digestAdapter.bindMedia(newPosition, digestViewHolder, imageInfo);
                        digestViewHolder.imageView.setTag(com.caldenor.prisaria.R.id.iv_article, "retryImageLoading");
                        return unitValue;
                    } else {
                        Activity activity = digestAdapter.activity;
                        // Bytes are decoded only while the activity is alive and the device allows
                        // images; otherwise nothing changes.
                        if (activity != null && !activity.isFinishing() && DeviceUtils.canLoadImages()) {
                            Context context = digestAdapter.context;
                            ImageView imageView = digestViewHolder.imageView;
                            final String mediaUrl = imageInfo.imageUrl;
                            int itemWidth = DigestListAdapter.getItemWidth(context);

                            AppUtils.loadImageBytesWithTransform(context, byteArray, imageView, new CoverImageListener(digestAdapter, imageView, newPosition, mediaUrl, itemWidth, digestViewHolder.articleItemType));
                        }
                        return unitValue;
                    }
                } else {
                    Activity activity = digestAdapter.activity;
                    if (activity == null || activity.isFinishing() || !DeviceUtils.canLoadImages()) {
                        return unitValue;
                    }

                    AppUtils.loadImageResource(digestAdapter.context, R.drawable.img_digest_photonone, digestViewHolder.imageView);
                }

                return unitValue;
            }
        }
    }
}
