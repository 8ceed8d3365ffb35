/*
 * Custom LinearLayout that fills itself from a settings layout; each of the three constructors
 * calls initViews, so the content appears whether the view is built in code or inflated from XML.
 */
package com.caldenor.digestreader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caldenor.library.R;

public class digestSettingView extends LinearLayout {

    public digestSettingView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initViews();
    }

    public digestSettingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public digestSettingView(Context context) {
        super(context);
        initViews();
    }

    public final void initViews() {
        // Passing this as the root attaches the layout's children directly to this view.
        inflate(getContext(), R.layout.epub_reader_setting_view, this);
        TextView no_support_language = (TextView) findViewById(R.id.tv_no_support_language_translate);
        RadioButton rb_none = (RadioButton) findViewById(R.id.rb_none);
        RadioButton rb_cht = (RadioButton) findViewById(R.id.rb_cht);
        RadioButton rb_chs = (RadioButton) findViewById(R.id.rb_chs);
    }
}
