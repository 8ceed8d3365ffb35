/*
 * Applies the result of loading a table of contents to a TocFragment's views. For what 1 it
 * installs a TocAdapter, sets refreshTask as the item-click listener and selects the position from
 * TocFragment.indexOfNowPage. It then swaps the progress bar for the list, warning with pdf_nontoc
 * when the list is empty. Any other nonzero value shows pdf_nontoc and swaps the views too.
 * Exceptions are printed, not passed on.
 */
package app.marks;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.caldenor.library.R;

public final class TocHandler extends Handler {

    public final TocFragment fragment;

    public TocHandler(TocFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
        TocFragment toc = fragment;
        try {
            // what 0 only shows the neednetwork toast and leaves both views as they were.
            if (what == 0) {
                Toast.makeText(toc.getActivity(), toc.getString(R.string.neednetwork), Toast.LENGTH_SHORT).show();
            } else if (what == 1) {
                if (toc.tocItems.size() == 0) {
                    Toast.makeText(toc.getActivity(), toc.getString(R.string.pdf_nontoc), Toast.LENGTH_SHORT).show();
                }
                // A new adapter is made each time, and it reads tocItems live, so tocItems must be
                // filled before what 1 is sent.
                toc.listView.setAdapter(new TocAdapter(toc));
                toc.listView.setOnItemClickListener(toc.refreshTask);
                toc.listView.setSelection(TocFragment.indexOfNowPage(toc));
                toc.progressBar.setVisibility(View.GONE);
                toc.listView.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(toc.getActivity(), toc.getString(R.string.pdf_nontoc), Toast.LENGTH_SHORT).show();
                toc.progressBar.setVisibility(View.GONE);
                toc.listView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
