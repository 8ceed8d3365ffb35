/*
 * One click listener shared by several list adapters, where kind picks both the action and how
 * owner and holder are cast. Kind 0 toggles a shopping cart item's check; kind 1 picks a subtitle
 * option in a bottom sheet; kind 2 toggles a favorite article's selection; kind 3 starts media
 * playback in an article's web view; kind 4 plays the first video in a digest web view; any other
 * kind toggles a purchased download's selection. The first two constructors fix kind to 0 and 3,
 * and for kind 3 owner holds the view holder while holder holds the adapter, the reverse of the
 * other kinds.
 */
package com.caldenor.prisaria;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import account.ui.VideoInfo;
import app.barrage.BarrageRepository;
import app.bookcase3.FavoriteArticleAdapter;
import app.bookshop.ArticleViewHolder;
import app.bookshop.DigestListAdapter;
import app.bookshop.DigestViewHolder;
import app.bookshop.DownloadPurchasedAdapter;
import app.bookshop.DownloadViewHolder;
import kotlin.jvm.internal.Intrinsics;
import app.contentstore.callbacks.ContentStoreInvoker;
import display.DisplayUtils;
import kotlin.jvm.functions.Function0;
import kotlin.Pair;
import app.subtitle.BottomSheetInfo;
import app.subtitle.ItemViewHolder;
import app.subtitle.SubtitleAdapter;
import app.support.AnalyticsTracker;
import app.util3.AppUtils;
import com.caldenor.shopping.ShoppingBean;

import digest.DigestEntry;
import digest.DigestHolder;

import app.text.StringFormatter;

import java.util.ArrayList;
import java.util.Iterator;

public final class MultiActionClickListener implements View.OnClickListener {
   /**
    * Must match the types passed as owner and holder, or the casts in onClick throw
    * ClassCastException.
    */
   public final int kind;
   public final Object owner;
   public final Object holder;
   /**
    * Index into the owner's list, fixed when the listener is created.
    */
   public final int position;

   public MultiActionClickListener(int position, ShoppingCartAdapter owner, BookStoreViewHolder holder) {
      this.kind = 0;
      this.position = position;
      this.owner = owner;
      this.holder = holder;
   }

   public MultiActionClickListener(int position, ArticleViewHolder owner, DigestListAdapter holder) {
      this.kind = 3;
      this.owner = owner;
      this.holder = holder;
      this.position = position;
   }

   /**
    * Takes the kind explicitly, so the caller must pair it with the adapter and holder types that
    * branch expects.
    */
   public MultiActionClickListener(RecyclerView.Adapter owner, int position, RecyclerView.ViewHolder holder, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.position = position;
      this.holder = holder;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0: {
            ShoppingCartAdapter owner = (ShoppingCartAdapter) this.owner;
            Intrinsics.checkNotNullParameter(owner, "this$0");
            BookStoreViewHolder viewHolder = (BookStoreViewHolder) this.holder;
            Intrinsics.checkNotNullParameter(viewHolder, "$viewHolder");
            int index = this.position;

            // a tag on the view overrides the bound position
            if (view.getTag() != null) {
               String tagValue = view.getTag().toString();
               // Example: a tag of "4" acts on item 4 even if the listener was made with position
               // 2; a non-numeric tag makes parseInt throw.
               index = Integer.parseInt(tagValue);
            }

            ArrayList list = owner.displayedItems;
            Intrinsics.checkNotNull(list);
            // The image follows the new state: check_on after checking, check_off after
            // unchecking.
            boolean isChecked = ((ShoppingBean) list.get(index)).isChecked();
            ImageView checkImage = viewHolder.getCheckImage();

            if (isChecked) {
               ((ShoppingBean) list.get(index)).setChecked(false);
               checkImage.setImageResource(R.drawable.check_off);
            } else {
               ((ShoppingBean) list.get(index)).setChecked(true);
               checkImage.setImageResource(R.drawable.check_on);
            }
            break;
         }
         case 1: {
            SubtitleAdapter subtitleAdapter = (SubtitleAdapter) this.owner;
            Intrinsics.checkNotNullParameter(subtitleAdapter, "this$0");
            ItemViewHolder itemHolder = (ItemViewHolder) this.holder;
            subtitleAdapter.selectionPending = false;
            ArrayList items = subtitleAdapter.items;
            Iterator iterator = items.iterator();
            // Every option is cleared first so exactly one is chosen after the click.
            while (iterator.hasNext()) {
               ((BottomSheetInfo) iterator.next()).chosen = false;
            }
            int position = this.position;
            ((BottomSheetInfo) items.get(position)).chosen = true;
            subtitleAdapter.notifyDataSetChanged();

            String itemType = ((BottomSheetInfo) items.get(position)).itemType;
            Integer boxedPosition = position;
            // The callback gets the chosen type and position before the dialog closes and the
            // action runs.
            subtitleAdapter.clickCallback.invoke(itemType, boxedPosition);
            subtitleAdapter.dialog.dismiss();
            ((Function0) subtitleAdapter.action).invoke();
            boolean enabled = subtitleAdapter.enabled;
            View contentLayout = itemHolder.contentLayout;

            // When enabled, barrages are fetched for the adapter's key with the chosen type;
            // nothing is fetched if the key or the repository is null.
            if (enabled) {
               Context context = contentLayout.getContext();
               Intrinsics.checkNotNullExpressionValue(context, "holder.llContentDialog.context");
               String selectedType = ((BottomSheetInfo) items.get(position)).itemType;
               String key = subtitleAdapter.key;

               if (key != null) {
                  BarrageRepository repository = subtitleAdapter.prefs;

                  if (repository != null) {
                     repository.fetchBarragesAsync(key, true, new ContentStoreInvoker(3, context, selectedType));
                  }
               }
            } else {
               Context context = contentLayout.getContext();
               Intrinsics.checkNotNullExpressionValue(context, "holder.llContentDialog.context");
               String language = ((BottomSheetInfo) items.get(position)).uiName;
               Intrinsics.checkNotNullParameter(language, "language");

               // The analytics event is sent only when a base path is set; when getOrientation
               // returns 1 the label also carries the subtitle language, otherwise it does not.
               if (AppUtils.basePath.length() != 0) {
                  if (DisplayUtils.getOrientation(context) == 1) {
                     AnalyticsTracker.getInstance().sendEvent(context, "直屏播放器", "點擊字幕", StringFormatter.concat(AppUtils.basePath, "/", AppUtils.subPath, "/", language));
                  } else {
                     AnalyticsTracker.getInstance().sendEvent(context, "全屏播放器", "點擊字幕", StringFormatter.concat(AppUtils.basePath, "/", AppUtils.subPath));
                  }
               }

               // The dismiss action runs only in this branch, never when enabled.
               Function0 dismissAction = subtitleAdapter.dismissAction;

               if (dismissAction != null) {
                  dismissAction.invoke();
               }
            }
            break;
         }
         case 2: {
            FavoriteArticleAdapter favCtx = (FavoriteArticleAdapter) this.owner;
            Intrinsics.checkNotNullParameter(favCtx, "this$0");
            RecyclerView.ViewHolder checkHolder = (RecyclerView.ViewHolder) this.holder;
            ArrayList checkItems = favCtx.checkableItems;
            // The old value is read before flipping so the image can be chosen from it.
            boolean checked = ((DigestHolder) checkItems.get(this.position)).selected;
            Object favoriteItem = checkItems.get(this.position);
            Intrinsics.checkNotNullExpressionValue(favoriteItem, "mFavoriteList.get(position)");
            DigestHolder selected = (DigestHolder) favoriteItem;
            selected.selected = !checked;
            // The same object is stored back at its index, so the list keeps the flipped item.
            checkItems.set(this.position, selected);
            ImageView check = ((ArticleViewHolder) checkHolder).checkImage;

            if (!checked) {
               check.setImageResource(R.drawable.check_on);
            } else {
               check.setImageResource(R.drawable.check_off);
            }
            break;
         }
         case 3: {
            ArticleViewHolder articleHolder = (ArticleViewHolder) this.owner;
            DigestListAdapter digestListAdapter = (DigestListAdapter) this.holder;
            // Playback without a user gesture is allowed before playMedia starts the video in
            // code.
            articleHolder.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            Context context = digestListAdapter.context;
            int itemWidth = DigestListAdapter.getItemWidth(context);
            Activity hostActivity = (Activity) context;
            // The media is the trends list entry at this listener's position.
            VideoInfo media = ((DigestEntry) digestListAdapter.trendsList.get(this.position)).source;
            Intrinsics.checkNotNullExpressionValue(media, "mTrendsList[realPosition].media");
            digestListAdapter.playMedia(false, itemWidth, hostActivity, media, articleHolder);
            break;
         }
         case 4: {
            DigestListAdapter digestCtx = (DigestListAdapter) this.owner;
            Intrinsics.checkNotNullParameter(digestCtx, "this$0");
            DigestViewHolder digestHolder = (DigestViewHolder) this.holder;
            // Records this position, paired with true, on the adapter before the placeholder is
            // shown.
            digestCtx.pendingPicSize = new Pair(this.position, true);
            DigestListAdapter.showPlaceholder(digestHolder);
            // The script plays the first video element on the page; if the page has no video,
            // nothing plays.
            digestHolder.webView.loadUrl("javascript:(function() { document.getElementsByTagName('video')[0].play(); })()");
            break;
         }
         default: {
            DownloadPurchasedAdapter downloadCtx = (DownloadPurchasedAdapter) this.owner;
            Intrinsics.checkNotNullParameter(downloadCtx, "this$0");
            RecyclerView.ViewHolder downloadHolder = (RecyclerView.ViewHolder) this.holder;
            ArrayList selectedPositions = downloadCtx.selectedPositions;
            int position = this.position;

            // Positions are stored boxed, so remove is given Integer.valueOf to drop the value
            // rather than the element at that index.
            if (selectedPositions.contains(position)) {
               selectedPositions.remove(Integer.valueOf(position));
            } else {
               selectedPositions.add(position);
            }

            ((DownloadViewHolder) downloadHolder).setChecked(selectedPositions.contains(position));
            DownloadPurchasedSelectionActivity activity = downloadCtx.activity;

            // The button gets the count after the toggle, e.g. 3 selected and one removed shows 2.
            if (activity != null) {
               activity.updateDownloadButton(selectedPositions.size());
            }
            break;
         }
      }

   }
}
