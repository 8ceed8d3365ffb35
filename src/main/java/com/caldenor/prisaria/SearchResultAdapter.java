/*
 * Supplies a fixed two-row list for the search screen's popup: row 0 shows FoundLabel1 and row 1
 * shows yt_FoundLabel, each formatted with the activity's current keyword. Items carry no data,
 * since getItem returns an empty string, so a row is told apart by its position, which is also its
 * id and its tag.
 */
package com.caldenor.prisaria;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public final class SearchResultAdapter extends BaseAdapter {

    public final SearchActivity activity;

    public SearchResultAdapter(SearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, with no parent.
        View view = LayoutInflater.from(activity.activity).inflate(R.layout.library_spinner_popup_view, null);
        TextView textView;

        if (view != null) {
            textView = (TextView) view.findViewById(R.id.library_name);
            ViewGroup.LayoutParams params = textView.getLayoutParams();
            // The layout params are changed in place, setting the text view's height to 48 dp
            // converted to pixels.
            params.height = MainApp.dpToPx(48);
            textView.setBackgroundResource(R.drawable.txt_highlight_item);
            // The tag is the position as a string, "0" or "1".
            textView.setTag(position + "");

            if (position == 0) {
                String itemText = String.format(activity.getString(R.string.FoundLabel1), activity.keyword);
                textView.setText(itemText);
            } else {
                String itemText = String.format(activity.getString(R.string.yt_FoundLabel), activity.keyword);
                textView.setText(itemText);
            }
        }
        return view;
    }
}
