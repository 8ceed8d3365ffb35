package com.caldenor.prisaria.slidingtab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.caldenor.prisaria.R;

import androidx.viewpager.widget.PagerAdapter;

import tabs.TabColorizer;
import tabs.TabPageChangeListener;
import tabs.TabStrip;

import app.media.ViewActionListener;

/**
 * Horizontally scrolling row of tabs, one per ViewPager page. It keeps the selected tab
 * highlighted and scrolled into view.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public int tabViewLayoutId;
    public int tabViewTextId;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public final int tabPadding;
    public final TabStrip tabStrip;
    public ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        // 24dp in pixels, truncated: density 2.0 gives 48 px and 1.5 gives 36. This is the left
        // margin kept before the selected tab when scrolling.
        tabPadding = (int) (24 * getResources().getDisplayMetrics().density);

        this.tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // These setters clear any custom colorizer, which leaves the defaults: a white indicator
        // and invisible dividers.
        setSelectedIndicatorColors(context.getResources().getColor(R.color.white));
        setDividerColors(Color.TRANSPARENT);
    }

    /**
     * Sets the ViewPager whose pages are shown as tabs and whose current item the tabs follow.
     */
    public void setViewPager(ViewPager viewPager) {
        // Clearing first makes repeated calls rebuild the tabs rather than append to them. A null
        // pager leaves the strip empty.
        tabStrip.removeAllViews();

        this.viewPager = viewPager;
        if (viewPager != null) {
            // The pager's page-change listener is replaced here. The listener given to
            // setOnPageChangeListener is only stored.
            viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
            PagerAdapter pageRefresher = this.viewPager.getAdapter();
            ViewActionListener listener = new ViewActionListener(this, 18);

            // Tabs are created for the page count at this moment, so a later change in page count
            // needs another setViewPager call.
            for (int i = 0; i < pageRefresher.getCount(); i++) {
                TextView tabTextView = null;
                View tabView = null;

                // A layout id of 0 means no custom tab view. setCustomTabView must be called
                // before this method to take effect.
                if (tabViewLayoutId != 0) {
                    // If there is a custom tab view layout id set, try and inflate it
                    tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId,
                            tabStrip, false);
                    tabTextView = (TextView) tabView.findViewById(tabViewTextId);
                }

                if (tabView == null) {
                    tabView = createDefaultTabView(getContext());
                }

                // A custom layout without the given text id still works if its root is itself a
                // TextView.
                if (tabTextView == null && TextView.class.isInstance(tabView)) {
                    tabTextView = (TextView) tabView;
                }

                tabTextView.setText(pageRefresher.getPageTitle(i));
                // One listener is shared by every tab.
                tabView.setOnClickListener(listener);

                tabStrip.addView(tabView);
            }
        }
    }

    TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(context.getResources().getColor(R.color.txt_gray_white));
        textView.setTextSize(16);
        textView.setTypeface(Typeface.DEFAULT_BOLD);


        // Use the theme's selectableItemBackground so that the tab has a pressed state
        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
                outValue, true);
        textView.setBackgroundResource(outValue.resourceId);


        textView.setAllCaps(true);

        // 16dp vertical and 12dp horizontal padding; at density 3.0 that is 48 px and 36 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        int paddingRight = (int) (12 * getResources().getDisplayMetrics().density);
        textView.setPadding(paddingRight, padding, paddingRight, padding);


        return textView;
    }

    public final void scrollToTab(int tabIndex, int positionOffset) {
        // Get the tab strip and its child count
        final TabStrip tabStrip = this.tabStrip;
        final int tabStripChildCount = tabStrip.getChildCount();
        // An empty strip or an out-of-range index is ignored rather than scrolled.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);

        // Each tab's text view is the child itself or the view with the custom text id inside it,
        // and is recolored: the selected tab white, the rest gray.
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            TextView tabText = child instanceof TextView
                    ? (TextView) child : (TextView) child.findViewById(tabViewTextId);
            if (i == tabIndex) {
                tabText.setTextColor(Color.WHITE);
            } else {
                tabText.setTextColor(getResources().getColor(R.color.txt_gray_white));
            }
        }

        if (selectedChild != null) {
            // positionOffset is in pixels and is added to the tab's left edge.
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            // Only the first tab at rest scrolls flush to 0; otherwise tabPadding is kept to the
            // left. For example, tab left 300, offset 0 and padding 48 scroll to 252.
            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                targetScrollX -= tabPadding;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Re-syncs highlight and scroll with the pager's current page on attach.
        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Sets a colorizer that takes over the indicator and divider colors.
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        // Stays in effect until setDividerColors or setSelectedIndicatorColors resets it to null.
        tabStrip.colorizer = tabColorizer;
        tabStrip.invalidate();
    }

    /**
     * Only affects tabs built by the next setViewPager call.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextId = textViewId;
    }

    /**
     * Sets the colors to be used for tab dividers.
     *
     * @param colors ordered from left (position 0) to right
     * @see #setCustomTabColorizer(TabColorizer)
     */
    public void setDividerColors(int... colors) {
        tabStrip.colorizer = null;
        tabStrip.defaultColorizer.secondary = colors;
        tabStrip.invalidate();
    }

    /**
     * Sets the listener for page changes of the attached ViewPager.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * Sets the colors to be used for the underline indicator.
     *
     * @param colors ordered from left (position 0) to right
     * @see #setCustomTabColorizer(TabColorizer)
     */
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.colorizer = null;
        tabStrip.defaultColorizer.primary = colors;
        tabStrip.invalidate();
    }
}
