/*
 * Holds the child views of one digest article row. The constructor looks them up once, so binding
 * code reads fields instead of searching the view tree on each bind. Several views are stored
 * under two field names, and both names always point at the same view object. Any id that the
 * inflated row does not contain leaves its field null, since findViewById returns null for an
 * absent id.
 */
package app.bookshop;

import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.caldenor.prisaria.R;

/**
 * A digest article row (digest_article_item). Views that callers know under two names are held in
 * both fields.
 */
public class DigestViewHolder extends RecyclerView.ViewHolder {
    /** The layout type of the article's picture; 3 keeps the picture at its own size. */
    public final int articleItemType, layoutType;
    public final LinearLayout contentLayout, contentView;
    public final View categoryColorBar, categoryBar;
    public final TextView categoryText, categoryView;
    public final ImageView unreadIcon;
    public final TextView titleText, titleView;
    public final TextView subtitleText, infoView;
    public final FrameLayout coverZone;
    public final RelativeLayout imageContainer;
    public final ImageView imageView, coverImage;
    public final ImageView zoomHint;
    public final FrameLayout videoContainer;
    public final WebView videoWebView, webView;
    public final FrameLayout mediaZone;
    public final ImageView badgeView;
    public final TextView mediaText, mainTextView;
    public final LinearLayout statsLayout;
    public final TextView viewCountText;
    public final ImageView locationIcon;
    public final TextView locationText;
    public final TextView countView;
    public final ImageView likeIcon;
    public final ViewStub stub;
    public final View dividerView;
    public final View progressView;

    /**
     * The view is expected to be the inflated digest_article_item row. articleItemType is only
     * stored and is never used for the lookups below.
     */
    public DigestViewHolder(int articleItemType, View view) {
        super(view);
        // The chained assignment gives both fields one value: passing 3 sets articleItemType and
        // layoutType to 3.
        this.articleItemType = layoutType = articleItemType;
        // Each chained lookup below runs findViewById once and stores the result in both fields,
        // so either name may be used when binding.
        contentLayout = contentView = view.findViewById(R.id.ll_article_content);
        categoryColorBar = categoryBar = view.findViewById(R.id.v_category_bar);
        categoryText = categoryView = view.findViewById(R.id.tv_category);
        unreadIcon = view.findViewById(R.id.iv_unread);
        titleText = titleView = view.findViewById(R.id.tv_article_title);
        subtitleText = infoView = view.findViewById(R.id.tv_article_info);
        coverZone = view.findViewById(R.id.fl_cover_zone);
        imageContainer = view.findViewById(R.id.rl_image_container);
        imageView = coverImage = view.findViewById(R.id.iv_article_cover);
        zoomHint = view.findViewById(R.id.iv_zoom_hint);
        videoContainer = view.findViewById(R.id.fl_video_container);
        videoWebView = webView = view.findViewById(R.id.wv_article_video);
        mediaZone = view.findViewById(R.id.fl_media_zone);
        badgeView = view.findViewById(R.id.iv_badge);
        mediaText = mainTextView = view.findViewById(R.id.tv_main_text);
        statsLayout = view.findViewById(R.id.ll_stats);
        viewCountText = view.findViewById(R.id.tv_view_count);
        locationIcon = view.findViewById(R.id.iv_location);
        locationText = view.findViewById(R.id.tv_location);
        countView = view.findViewById(R.id.tv_count);
        likeIcon = view.findViewById(R.id.ivArticleLike);
        // A ViewStub stays a placeholder until it is inflated, and it leaves the hierarchy when it
        // is. This field keeps pointing at the stub, not at the inflated editor status view.
        stub = view.findViewById(R.id.vs_editor_status);
        dividerView = view.findViewById(R.id.v_divider);
        progressView = view.findViewById(R.id.pb_article_loading);
    }
}
