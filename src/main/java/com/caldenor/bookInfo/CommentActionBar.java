/*
 * Header view for the comment screen that inflates comment_title into itself and fills cover,
 * title and author from a BookDetailBean. Both constructors run initViews, so the child views
 * exist before setBook is called.
 */
package com.caldenor.bookInfo;

import android.content.Context;
import android.view.ViewGroup;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.log.DebugUtils;
import app.util5.AppUtils;

import com.caldenor.library.R;
import com.caldenor.network.beans.BookDetailBean;

public class CommentActionBar extends LinearLayout {
    public final Context context;
    public ImageView imgIcon;
    public TextView txtAuthorName;
    public TextView txtBookName;
    public TextView txtPress;
    public TextView txtSubtitle;

    public CommentActionBar(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public CommentActionBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        // Inflated without a parent, so its root layout params are set by hand after adding it;
        // the finds below then search the added child.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.comment_title, null);
        addView(inflate);
        inflate.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.imgIcon = (ImageView) findViewById(R.id.item_imageView);
        this.txtSubtitle = (TextView) findViewById(R.id.detail_subtitle);
        this.txtBookName = (TextView) findViewById(R.id.detail_bookName);
        this.txtAuthorName = (TextView) findViewById(R.id.detail_AuthorName);
        this.txtPress = (TextView) findViewById(R.id.detail_press);
    }

    /**
     * Subtitle and press are always hidden. Cover URL and author must be non-null since their
     * length is read; an empty cover URL skips the load, and an empty author leaves the previous
     * author text.
     */
    public void setBook(BookDetailBean bookDetailBean) {
        this.txtSubtitle.setVisibility(View.GONE);
        this.txtPress.setVisibility(View.GONE);
        bookDetailBean.getCoverImageUrl();
        DebugUtils.ensureReady();
        if (bookDetailBean.getCoverImageUrl().length() > 0) {
            int i = R.drawable.bg_grey;
            // bg_grey shows until the cover loads.
            AppUtils.loadImageUrlWithPlaceholder(i, this.context, this.imgIcon, bookDetailBean.getCoverImageUrl());
        }
        this.txtBookName.setText(bookDetailBean.getTitle());
        if (bookDetailBean.getAuthor().length() > 0) {
            this.txtAuthorName.setText(bookDetailBean.getAuthor());
        }
    }
}
