/*
 * Frame view whose children come from video_all_info_view, inflated into itself once XML inflation
 * finishes.
 */
package com.example.pubushow.bottomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.example.pubushow.R;

public class VideoShowAllInfoView extends FrameLayout {
    public VideoShowAllInfoView(Context context) {
        super(context);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        View.inflate(getContext(), R.layout.video_all_info_view, this);
    }

    public VideoShowAllInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoShowAllInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
