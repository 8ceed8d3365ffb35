/*
 * Looks up each child view of a digest article row once, in the constructor, and keeps it in a
 * public field for the adapter to fill. articleItemType is the only mutable field, and this class
 * never sets it.
 */
package app.bookshop;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.caldenor.prisaria.R;

/**
 * A digest article row with a check box (digest_article_favorite_item). Views that callers know
 * under two names are held in both fields.
 */
public class ArticleViewHolder extends RecyclerView.ViewHolder {
    public final ImageView checkView, checkImage;
    public final LinearLayout contentLayout;
    public final View categoryColorBar;
    public final TextView categoryText;
    public final TextView titleText;
    public final TextView subtitleText;
    public final RelativeLayout imageContainer;
    public final ImageView imageView;
    public final ImageView zoomHint;
    public final FrameLayout videoContainer;
    public final WebView videoWebView, webView;
    public final TextView mediaText;
    public final LinearLayout statsLayout;
    public final View actionView;
    /** The layout type of the article's picture; 3 keeps the picture at its own size. */
    public int articleItemType;

    public ArticleViewHolder(View view) {
        // findViewById returns null for an id the inflated layout lacks, and the matching final
        // field then stays null.
        super(view);
        // Both check fields point to the same ImageView, so code using either name changes the one
        // view.
        checkView = checkImage = view.findViewById(R.id.iv_check);
        contentLayout = view.findViewById(R.id.ll_article_content);
        categoryColorBar = view.findViewById(R.id.v_category_bar);
        categoryText = view.findViewById(R.id.tv_category);
        titleText = view.findViewById(R.id.tv_article_title);
        subtitleText = view.findViewById(R.id.tv_article_info);
        imageContainer = view.findViewById(R.id.rl_image_container);
        imageView = view.findViewById(R.id.iv_article_cover);
        zoomHint = view.findViewById(R.id.iv_zoom_hint);
        videoContainer = view.findViewById(R.id.fl_video_container);
        // As with the check icon, both web view fields point to one WebView, so loading content
        // through one shows in the other.
        videoWebView = webView = view.findViewById(R.id.wv_article_video);
        mediaText = view.findViewById(R.id.tv_main_text);
        statsLayout = view.findViewById(R.id.ll_stats);
        actionView = view.findViewById(R.id.v_action);
    }
}
