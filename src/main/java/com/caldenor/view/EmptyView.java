/*
 * Holds the no-data message view and its image, both found in the inflated empty_view layout.
 * setEmptyMessage sets the text and either shows the image or hides it while keeping its space.
 */
package com.caldenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenor.library.R;

/**
 * Message with an optional image for the no-data state. init runs from every constructor, and from
 * onFinishInflate only if it has not run yet.
 */
public class EmptyView extends LinearLayout {

    public TextView messageView;
    public ImageView imageView;

    public EmptyView(Context context) {
        super(context);
        init();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public final void init() {
        inflate(getContext(), R.layout.empty_view, this);
        // Both views are looked up right after inflation; each setEmptyMessage variant uses them
        // without a null check.
        messageView = (TextView) findViewById(R.id.tv_empty_msg);
        imageView = (ImageView) findViewById(R.id.img_empty);
        // The message is shown from the start, while the image keeps whatever visibility the
        // layout gives it.
        messageView.setVisibility(VISIBLE);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        if (messageView == null) {
            init();
        }
    }

    public void setEmptyMessage(String emptyMessage, boolean hasIcon) {
        messageView.setText(emptyMessage);
        if (hasIcon) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the image's space in the layout, unlike GONE.
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same as calling the two-argument variant with hasIcon false.
     */
    public void setEmptyMessage(String emptyMessage) {
        messageView.setText(emptyMessage);
        imageView.setVisibility(View.INVISIBLE);
    }

}
