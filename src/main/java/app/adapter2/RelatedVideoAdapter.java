/*
 * Binds RelatedVideoInfo entries to related-video cards. Each card shows a title and author, a
 * struck-through paper price only when it exceeds the price, and a price with a coin icon or a
 * free label. It also shows a cover image and two extra views that are toggled by type. Covers
 * start as the default drawable and are then requested through ImageLoader with an etag stored in
 * the video_pref preferences, and CoverImageCallback puts the result into the card. One
 * ImageLoader is shared by every row, and each card's tap goes to a MultiClickListener carrying
 * title, mid and type.
 */
package app.adapter2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.download2.CacheCleaner;
import app.download2.ImageLoader;
import kotlin.jvm.functions.Function2;
import app.bookdetail.ui.HomeContentUtils;
import kotlin.jvm.internal.Intrinsics;
import app.support.TextHelper;

import com.example.pubushow.R;
import com.caldenor.prisaria.LambdaDispatch;
import com.caldenor.prisaria.view.MultiClickListener;

import java.util.ArrayList;

public final class RelatedVideoAdapter extends RecyclerView.Adapter {
    public final Context context;

    /**
     * Must hold only RelatedVideoInfo elements, because binding casts each one.
     */
    public final ArrayList videos;

    /**
     * Created once per adapter and passed to every cover load.
     */
    public final ImageLoader imageLoader;

    public final Function2 listener;

    public RelatedVideoAdapter(Context context, ArrayList videos, Function2 listener) {
        super();
        // Only the list is null-checked here.
        Intrinsics.checkNotNullParameter(videos, "imageModelArrayList");
        this.context = context;
        this.videos = videos;
        this.listener = listener;
        this.imageLoader = new ImageLoader();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.relate_video_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "itemView");
        var holder = new RelatedVideoViewHolder(view);
        View iv_video_cover = view.findViewById(R.id.iv_video_cover);
        Intrinsics.checkNotNullExpressionValue(iv_video_cover, "view.findViewById(R.id.iv_video_cover)");
        holder.coverView = (ImageView) iv_video_cover;

        View tv_video_name = view.findViewById(R.id.tv_video_name);
        Intrinsics.checkNotNullExpressionValue(tv_video_name, "view.findViewById(R.id.tv_video_name)");
        holder.nameView = (TextView) tv_video_name;
        View tv_video_author_name = view.findViewById(R.id.tv_video_author_name);
        Intrinsics.checkNotNullExpressionValue(tv_video_author_name, "view.findViewById(R.id.tv_video_author_name)");
        holder.authorView = (TextView) tv_video_author_name;
        View tv_video_paper_price = view.findViewById(R.id.tv_video_paper_price);
        Intrinsics.checkNotNullExpressionValue(tv_video_paper_price, "view.findViewById(R.id.tv_video_paper_price)");
        holder.paperPriceView = (TextView) tv_video_paper_price;

        View tv_video_price = view.findViewById(R.id.tv_video_price);
        Intrinsics.checkNotNullExpressionValue(tv_video_price, "view.findViewById(R.id.tv_video_price)");
        holder.priceView = (TextView) tv_video_price;

        View album_view = view.findViewById(R.id.album_view);
        Intrinsics.checkNotNullExpressionValue(album_view, "view.findViewById(R.id.album_view)");
        holder.albumView = album_view;
        View sencond_view = view.findViewById(R.id.sencond_view);
        Intrinsics.checkNotNullExpressionValue(sencond_view, "view.findViewById(R.id.sencond_view)");
        holder.secondView = sencond_view;
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RelatedVideoViewHolder viewHolder = (RelatedVideoViewHolder) holder;
        Object item = videos.get(position);

        RelatedVideoInfo relatedVideo = (RelatedVideoInfo) item;
        String mid = relatedVideo.mid;
        viewHolder.nameView.setText(relatedVideo.albumTitle);
        viewHolder.authorView.setText(relatedVideo.authorName);
        TextView paperPriceTextView = viewHolder.paperPriceView;
        Intrinsics.checkNotNullParameter(paperPriceTextView, "paperPriceTextView");
        // Hidden first so a recycled card never keeps the previous strike price. It reappears only
        // when every check below passes.
        paperPriceTextView.setVisibility(View.GONE);
        // paperPrice is read without a null check, so it must be non-null. Both prices must parse
        // as whole numbers, or Integer.parseInt throws NumberFormatException.
        if (relatedVideo.paperPrice.length() != 0 && relatedVideo.price != null && relatedVideo.price.length() != 0) {
            int priceValue = Integer.parseInt(relatedVideo.price);
            int paperPrice = Integer.parseInt(relatedVideo.paperPrice);
            // Example: price 80 and paperPrice 120 show "120" struck through, while a paper price
            // equal to or below the price stays hidden.
            if (paperPrice > priceValue) {
                paperPriceTextView.setVisibility(View.VISIBLE);
                SpannableString spanMarketPrice = new SpannableString(relatedVideo.paperPrice);
                spanMarketPrice.setSpan(new StrikethroughSpan(), 0, relatedVideo.paperPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                paperPriceTextView.setText(spanMarketPrice);
            }
        }

        TextView priceView = viewHolder.priceView;
        Intrinsics.checkNotNullParameter(priceView, "textView");
        String price = relatedVideo.price;
        // A null, empty or "0" price shows the free label and removes any icon left from a
        // recycled card. "00" fails the equals check, takes the paid branch and parses to 0.
        if (price == null || price.length() == 0 || price.equals("0")) {
            priceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            priceView.setText(R.string.actionFree);
        } else {
            priceView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_gold_storedvalue, 0, 0, 0);
            // A non-numeric price throws NumberFormatException here.
            priceView.setText(TextHelper.formatIntWithCommas(Integer.parseInt(price)));
        }

        View listItemView = viewHolder.itemView;
        Context context = listItemView.getContext();
        var utils = new HomeContentUtils(21);
        // prefs is a static field of HomeContentUtils, so each bind reassigns it for every user of
        // that class, not just this row.
        HomeContentUtils.prefs = context.getSharedPreferences("video_pref", Context.MODE_PRIVATE);
        ImageView coverView = viewHolder.coverView;
        // The default cover is set first so a recycled card never shows the previous video's cover
        // while the new one loads.
        coverView.setImageResource(R.drawable.default_pubushow_cover);
        Context listItemContext = listItemView.getContext();
        Intrinsics.checkNotNullExpressionValue(listItemContext, "holder.itemView.context");
        var imageUrl = relatedVideo.imageUrl;
        SharedPreferences prefs = HomeContentUtils.prefs;
        // The key is "video_image_cover_etag" followed by the image URL, so imageUrl must be
        // non-null or concat throws. Missing preferences or a missing entry fall back to the empty
        // default.
        String etag = prefs != null ? prefs.getString("video_image_cover_etag".concat(imageUrl), "") : "";
        Intrinsics.checkNotNullExpressionValue(etag, "pref.getVideoImageCoverEtag(imageUrl)");
        var imageLoadCallback = new LambdaDispatch(12, utils, imageUrl);
        var imageCoverImageCallback = new CoverImageCallback(listItemContext, coverView);
        final ImageLoader imageLoader = this.imageLoader;
        // The load uses the stored etag. The cover callback and the lambda dispatch are handed to
        // CacheCleaner along with this adapter's loader.
        ImageLoader.loadImage(imageUrl, listItemContext, etag, new CacheCleaner(imageUrl, listItemContext, imageLoadCallback, imageLoader, imageCoverImageCallback));

        var type = relatedVideo.type;
        // type is read without a null check, so it must be non-null. "6" hides both extra views
        // and "7" shows both. Any other type leaves their visibility as it was, which on a
        // recycled card comes from the previous row.
        boolean isType6 = type.equals("6");

        View secondView = viewHolder.secondView;
        View albumView = viewHolder.albumView;
        if (isType6) {
            albumView.setVisibility(View.GONE);
            secondView.setVisibility(View.GONE);
        } else {
            boolean isType7 = type.equals("7");
            if (isType7) {
                albumView.setVisibility(View.VISIBLE);
                secondView.setVisibility(View.VISIBLE);
            }
        }
        // Code 2 selects the listener's behaviour. The title, mid and type are captured at bind
        // time.
        var listener = new MultiClickListener(this, relatedVideo.albumTitle, mid, type, 2);
        viewHolder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is one view type, so every holder is a RelatedVideoViewHolder, which the cast in
        // onBindViewHolder relies on.
        return 0;
    }
}
