/*
 * List adapter that draws a TocFragment's tocItems as one pdf_tocitem row per entry. Each row
 * shows a 1-based position, the entry's title and its start page. A chapter runs from its own
 * pageNumber up to the next entry's pageNumber, or to the document's total page count for the last
 * entry. The row whose chapter holds the fragment's nowPage gets all three texts in a highlight
 * colour.
 */
package app.marks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldenor.library.R;

public final class TocAdapter extends BaseAdapter {

    public final TocFragment fragment;

    public TocAdapter(TocFragment fragment) {
        this.fragment = fragment;
    }

    public int getCount() {
        return fragment.tocItems.size();
    }

    public Object getItem(int i) {
        return (PageRef) fragment.tocItems.get(i);
    }

    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        TocFragment toc = fragment;
        // The recycled view argument is ignored; a new row is inflated on each call.
        View view2 = toc.inflater.inflate(R.layout.pdf_tocitem, null);
        RelativeLayout relativeLayout = (RelativeLayout) view2.findViewById(R.id.toc_view);
        TextView textView = (TextView) view2.findViewById(R.id.position);
        TextView textView2 = (TextView) view2.findViewById(R.id.title);
        TextView textView3 = (TextView) view2.findViewById(R.id.page);
        PageRef obj = (PageRef) toc.tocItems.get(i);
        textView.setText((i + 1) + ".");
        textView2.setText(obj.title);
        // Page values are stored as strings and parsed on every call, so a non-numeric value
        // throws NumberFormatException.
        int iTotalPage = Integer.parseInt(toc.element.getTotalPage());
        int iTemp = 0;
        // The chapter ends where the next entry starts, or at the last page
        if ((i + 1) < toc.tocItems.size()) {
            iTemp = Integer.parseInt(((PageRef) toc.tocItems.get(i + 1)).pageNumber);
        } else {
            iTemp = iTotalPage;
        }
        // Example with entries at pages 5 and 12. With nowPage 8, row 0 is highlighted, since 8 >
        // 5 and 8 < 12. With nowPage 12, only row 1 is highlighted, by the exact match.
        if (toc.nowPage == Integer.parseInt(obj.pageNumber) || (toc.nowPage > Integer.parseInt(((PageRef) toc.tocItems.get(i)).pageNumber) && toc.nowPage < iTemp)) {
            textView.setTextColor(-16776961);
            textView2.setTextColor(-16776961);
            textView3.setTextColor(-16776961);
        }
        textView3.setText(obj.pageNumber);
        return view2;
    }
}
