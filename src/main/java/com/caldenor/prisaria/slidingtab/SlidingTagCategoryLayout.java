/*
 * Fills a horizontally scrolling row with text tabs built from a list of tag categories: first a
 * fixed label with no click listener, then one clickable tab for each category. setup must be
 * called to populate the row. Each call clears the container first, so calling it again replaces
 * the tabs rather than appending to them. Category names come from CategoryLookup by id, falling
 * back to the category's own name.
 */
package com.caldenor.prisaria.slidingtab;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenor.prisaria.R;
import com.caldenor.prisaria.base.BasePubuActivity;
import com.caldenor.network.beans.TagCategory;

import androidx.core.content.ContextCompat;

import app.media.ViewActionListener;

import java.util.List;

import app.support.CategoryLookup;

public class SlidingTagCategoryLayout extends HorizontalScrollView {

    /**
     * The activity, selected index and category list are stored by setup; none of them is set
     * before setup is called.
     */
    public BasePubuActivity activity;
    public int selectedIndex;
    public final LinearLayout container;
    public List tagCategories;

    public SlidingTagCategoryLayout(Context context) {
        this(context, null);
    }

    public SlidingTagCategoryLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTagCategoryLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the container fills this View
        setFillViewport(true);

        // Holds every tab and centers each one vertically within the row's height.
        container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * A null list throws at size(); an empty list still produces the leading label on its own.
     */
    public void setup(BasePubuActivity activity, int selectedIndex, List<TagCategory> tagCategories) {
        this.activity = activity;
        this.selectedIndex = selectedIndex;

        container.removeAllViews();
        this.tagCategories = tagCategories;

        // The first entry is the "related category" label, followed by one tab per category
        for (int i = 0; i < tagCategories.size() + 1; i++) {
            TextView textView = new TextView(activity);

            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(activity.getResources().getColor(R.color.txt_orange));
            textView.setTextSize(16);
            textView.setTypeface(Typeface.DEFAULT_BOLD);

            // Use the theme's selectableItemBackground so that the tab has a pressed state
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
                    outValue, true);
            textView.setBackgroundResource(outValue.resourceId);


            textView.setAllCaps(true);

            // A 12 dp horizontal padding converted to pixels; at density 2.0 this gives 24 px on
            // each side.
            int paddingRight = (int) (12 * getResources().getDisplayMetrics().density);
            textView.setPadding(paddingRight, 0, paddingRight, 0);


            // The label replaces the orange bold styling set above with gray text and a normal
            // typeface.
            if (i == 0) {
                String strCategoryRelated = getContext().getString(R.string.RelatedCategory);
                textView.setText(strCategoryRelated);
                textView.setTextColor(ContextCompat.getColor(activity,R.color.txt_gray_tabs));
                textView.setTypeface(Typeface.DEFAULT);
            } else {
                // Index i - 1 skips the label, so i = 1 reads the first category and i = size()
                // reads the last.
                TagCategory tagCategory = tagCategories.get(i - 1);
                // The category's own name is passed as the second argument; the null check also
                // falls back to it when the lookup returns null.
                String name = CategoryLookup.getInstance().getNameById(tagCategory.getId(),tagCategory.getName());
                if (name == null) {
                    name = tagCategory.getName();
                }
                textView.setText(name);
                textView.setOnClickListener(tabClickListener);
            }

            // Width WRAP_CONTENT sizes each tab to its text, so the row scrolls once the tabs are
            // wider than the view.
            container.addView(textView, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Initialized during construction, before any setup call, so it is non-null when setup
     * attaches it to every category tab.
     */
    public final ViewActionListener tabClickListener = new ViewActionListener(this, 19);
}
