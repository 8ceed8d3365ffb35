/*
 * Shows search hits for ReaderSearchActivity, one row per entry of the bean's data list, in one of
 * two layouts chosen by type. createHolder hides the title for type 69905 and the page number for
 * type 139810, and onBindViewHolder fills the field that stays visible with the hit's page number
 * or id. Each row's snippet is built from the hit's fragments with the activity's current keyword
 * coloured in it, and a ClickHandler with this adapter and the position handles taps.
 */
package app.reader3;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.library.R;
import com.caldenor.network.beans.ReaderSearchListBean;
import com.caldenor.network.beans.ReaderSearchListDataBean;
import com.caldenor.quadero.ReaderSearchActivity;

import java.util.ArrayList;
import java.util.List;

import app.base.contracts.PagePreviewController;
import app.media.ClickHandler;

public final class SearchResultAdapter extends RecyclerView.Adapter {
    public final ReaderSearchActivity activity;

    /**
     * Taken from the bean once at construction; a null list counts as zero items.
     */
    public final List data;

    /**
     * Any value other than the two checked ones keeps both the title and the page number visible.
     */
    public final int type;

    public SearchResultAdapter(ReaderSearchActivity activity, ReaderSearchListBean bean, int type) {
        this.activity = activity;
        this.data = bean.getData();
        this.type = type;
    }

    @Override
    public final int getItemCount() {
        List items = this.data;
        return items == null ? 0 : items.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (this.getItemCount() == 0) {
            return;
        }
        if (!(holder instanceof SearchResultHolder)) {
            return;
        }

        List items = this.data;
        if (items != null) {
            if (items.get(position) == null) {
                return;
            }

            SearchResultHolder resultHolder = (SearchResultHolder) holder;
            int type = this.type;
            String text = "";
            if (type == 69905) {
                resultHolder.pageNumberText.setText("" + ((ReaderSearchListDataBean) items.get(position)).getPageNum());
            }

            if (type == 139810) {
                resultHolder.titleText.setText("" + ((ReaderSearchListDataBean) items.get(position)).getId());
            }

            // When fragments are null the bind stops here, after the page number or title is set
            // but before the result text and click listener are set.
            if (((ReaderSearchListDataBean) items.get(position)).getFragments() == null) {
                return;
            }

            ReaderSearchActivity activity = this.activity;
            PagePreviewController controller = activity.controller;
            ArrayList<String> fragments = ((ReaderSearchListDataBean) items.get(position)).getFragments();
            controller.getClass();

            // Strips the <em> markers from every fragment.
            ArrayList<String> cleaned = new ArrayList<String>();
            for (String fragment : fragments) {
                // Null fragments are dropped, so they neither count toward the three-fragment
                // limit nor add text.
                if (fragment == null) {
                    continue;
                }
                if (fragment.contains("<em>")) {
                    fragment = fragment.replace("<em>", "");
                }
                if (fragment.contains("</em>")) {
                    fragment = fragment.replace("</em>", "");
                }
                cleaned.add(fragment);
            }

            // Joins at most the first three fragments between ellipses.
            StringBuilder builder = new StringBuilder();
            for (int index = 0; index < cleaned.size(); ++index) {
                if (index == 0) {
                    builder.append("..." + (String) cleaned.get(index));
                } else {
                    builder.append((String) cleaned.get(index));
                }

                // Fragments are appended with no separator: ["a","b"] gives "...ab...", and for
                // ["a","b","c","d"] the closing ellipsis follows "c" and the loop stops, giving
                // "...abc...".
                if (index == cleaned.size() - 1 || index >= 2) {
                    builder.append("...");
                }

                if (index >= 2) {
                    break;
                }
            }

            // With no fragments left, text stays empty and the row shows an empty snippet.
            if (builder.length() != 0) {
                text = builder.toString();
            }

            PagePreviewController highlighter = activity.controller;
            String keyword = activity.keyword;
            int color = activity.self.getResources().getColor(R.color.txt_orange);
            highlighter.getClass();
            // Highlights the last occurrence of the keyword.
            SpannableString result;
            if (text.contains(keyword)) {
                // For "...cat cat..." with keyword "cat", lastIndexOf gives 7, so characters 7 to
                // 9 are coloured and the first match is not.
                int start = text.lastIndexOf(keyword);
                int end = keyword.length() + start;
                result = new SpannableString(text);
                if (start != end) {
                    result.setSpan(new ForegroundColorSpan(color), start, end, 33);
                }
            } else {
                // When the keyword is absent, the text is shown without highlighting.
                result = new SpannableString(text);
            }

            resultHolder.resultText.setText(result);
            // The click handler captures the position at bind time, so it is rebuilt on every
            // bind.
            ClickHandler clickHandler = new ClickHandler(this, position, 5);
            View holderView = holder.itemView;
            holderView.setOnClickListener((android.view.View.OnClickListener) clickHandler);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same layout; type only changes which views createHolder hides.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.reader_search_item, parent, false);
        return this.createHolder(view);
    }

    private final RecyclerView.ViewHolder createHolder(View view) {
        SearchResultHolder holder = new SearchResultHolder(view);
        int pageIdTitle = R.id.tv_title;
        // The three TextViews are looked up once here and cached on the holder, so binds need no
        // findViewById.
        TextView titleView = (TextView) view.findViewById(pageIdTitle);
        holder.titleText = titleView;
        int pageIdResult = R.id.tv_search_result;
        TextView resultView = (TextView) view.findViewById(pageIdResult);
        holder.resultText = resultView;
        int pageIdNumber = R.id.tv_page_number;
        TextView pageNumberView = (TextView) view.findViewById(pageIdNumber);
        holder.pageNumberText = pageNumberView;
        if (type == 69905) {
            View titleViewView = titleView;
            titleViewView.setVisibility(View.GONE);
        }

        if (type == 139810) {
            View pageNumberViewView = pageNumberView;
            pageNumberViewView.setVisibility(View.GONE);
        }

        return (RecyclerView.ViewHolder) holder;
    }
}
