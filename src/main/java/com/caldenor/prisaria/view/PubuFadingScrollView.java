/*
 * A ScrollView that adds no behaviour of its own; both constructors pass their arguments straight
 * on to ScrollView.
 */
package com.caldenor.prisaria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll container of the member center screen (pubu_member_center_activity.xml).
 */
public class PubuFadingScrollView extends ScrollView {

    public PubuFadingScrollView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument form, so a view declared in XML needs it.
     */
    public PubuFadingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
