/*
 * Caches the child views of one book cell, so the grid adapter can bind cover, title, reading
 * progress, author, type and badges without repeated lookups. Construction resolves every view
 * once and attaches the adapter's shared item click listener to both the whole cell and its book
 * zone. A tap on either area reaches one handler, which receives the tapped view.
 */
package app.bookcase3;


import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.prisaria.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the views of one book cell shown by MyContentItemsAdapter.
 */
public final class BookViewHolder2 extends RecyclerView.ViewHolder {
    public final ImageView cover;
    public final TextView title;
    /**
     * From pbReadingProgress; it must be a ProgressBar or the cast in the constructor throws.
     */
    public final ProgressBar progress;
    public final TextView readPercent;
    public final TextView readState;
    public final ImageView editIcon;
    /**
     * album1 and album2, from v_album1 and v_album2, are kept as plain Views with no cast, so any
     * view class is accepted for them, while every typed field throws ClassCastException on a
     * mismatch.
     */
    public final View album1;
    public final View album2;
    public final ConstraintLayout bookZone;
    public final ImageView attentionIcon;
    /**
     * moreBg and moreShadow come from imgMoreBg and imgMoreWhiteshadow, and both must be
     * ImageViews.
     */
    public final ImageView moreBg;
    public final ImageView moreShadow;
    public final ImageView newBookBadge;
    public final TextView author;
    public final TextView type;
    /**
     * Root of the cell from rlMainView, cast only to ViewGroup, so any container type is accepted
     * here, while bookZone must be a ConstraintLayout.
     */
    public final ViewGroup mainLayout;

    /**
     * Resolves every child view once. Each lookup is checked before its cast, so a layout lacking
     * one of these ids throws here with that id in the message. A view of the wrong type throws
     * ClassCastException. The adapter is read only for its item click listener, so that listener must
     * exist before any holder is built.
     */
    public BookViewHolder2(MyContentItemsAdapter adapter, View view) {
        super(view);
        // The root is resolved first, and each following group of lines repeats the same lookup,
        // null check and cast for one id.
        View firstLayout = view.findViewById(R.id.rlMainView);
        Intrinsics.checkNotNullExpressionValue(firstLayout, "mView.findViewById(R.id.rlMainView)");
        this.mainLayout = (ViewGroup) firstLayout;
        View bookZoneView = view.findViewById(R.id.clBookZone);
        Intrinsics.checkNotNullExpressionValue(bookZoneView, "mView.findViewById(R.id.clBookZone)");
        this.bookZone = (ConstraintLayout) bookZoneView;
        View coverView = view.findViewById(R.id.imgBook);
        Intrinsics.checkNotNullExpressionValue(coverView, "mView.findViewById(R.id.imgBook)");
        this.cover = (ImageView) coverView;
        View titleView = view.findViewById(R.id.txtBookTitle);
        Intrinsics.checkNotNullExpressionValue(titleView, "mView.findViewById(R.id.txtBookTitle)");
        this.title = (TextView) titleView;
        View progressView = view.findViewById(R.id.pbReadingProgress);
        Intrinsics.checkNotNullExpressionValue(progressView, "mView.findViewById(R.id.pbReadingProgress)");
        this.progress = (ProgressBar) progressView;
        View editIconView = view.findViewById(R.id.imgEditBook);
        Intrinsics.checkNotNullExpressionValue(editIconView, "mView.findViewById(R.id.imgEditBook)");
        this.editIcon = (ImageView) editIconView;
        View album1View = view.findViewById(R.id.v_album1);
        Intrinsics.checkNotNullExpressionValue(album1View, "mView.findViewById(R.id.v_album1)");
        this.album1 = album1View;
        View album2View = view.findViewById(R.id.v_album2);
        Intrinsics.checkNotNullExpressionValue(album2View, "mView.findViewById(R.id.v_album2)");
        this.album2 = album2View;
        View attentionView = view.findViewById(R.id.imgAttention);
        Intrinsics.checkNotNullExpressionValue(attentionView, "mView.findViewById(R.id.imgAttention)");
        this.attentionIcon = (ImageView) attentionView;
        View moreBackgroundView = view.findViewById(R.id.imgMoreBg);
        Intrinsics.checkNotNullExpressionValue(moreBackgroundView, "mView.findViewById(R.id.imgMoreBg)");
        this.moreBg = (ImageView) moreBackgroundView;
        View moreShadowView = view.findViewById(R.id.imgMoreWhiteshadow);
        Intrinsics.checkNotNullExpressionValue(moreShadowView, "mView.findViewById(R.id.imgMoreWhiteshadow)");
        this.moreShadow = (ImageView) moreShadowView;
        View newBookView = view.findViewById(R.id.imgNewBookNotify);
        Intrinsics.checkNotNullExpressionValue(newBookView, "mView.findViewById(R.id.imgNewBookNotify)");
        this.newBookBadge = (ImageView) newBookView;
        View authorView = view.findViewById(R.id.vAuthor);
        Intrinsics.checkNotNullExpressionValue(authorView, "mView.findViewById(R.id.vAuthor)");
        this.author = (TextView) authorView;
        View typeView = view.findViewById(R.id.vType);
        Intrinsics.checkNotNullExpressionValue(typeView, "mView.findViewById(R.id.vType)");
        this.type = (TextView) typeView;
        View readPercentView = view.findViewById(R.id.vReadPercent);
        Intrinsics.checkNotNullExpressionValue(readPercentView, "mView.findViewById(R.id.vReadPercent)");
        this.readPercent = (TextView) readPercentView;
        View readStateView = view.findViewById(R.id.vReadState);
        Intrinsics.checkNotNullExpressionValue(readStateView, "mView.findViewById(R.id.vReadState)");
        this.readState = (TextView) readStateView;

        // Both listeners come from getter calls made now, so a listener set on the adapter later
        // reaches only holders built after that change.
        this.bookZone.setOnClickListener(adapter.getItemClickListener());
        // The root is also clickable, so taps outside the book zone still reach the adapter.
        this.mainLayout.setOnClickListener(adapter.getItemClickListener());

    }

}
