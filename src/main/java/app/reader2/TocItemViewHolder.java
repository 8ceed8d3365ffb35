/*
 * Row holder for a table-of-contents entry: item is set on each bind, and ReaderTocAdapter
 * prefixes titles with these indent strings by depth, always ending with an ideographic space and
 * two tabs. The root view's click listener is registered once here with the fragment and this
 * holder.
 */
package app.reader2;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.epub.html.NavItem;

import com.caldenor.prisaria.ClickActionListener;
import com.caldenor.library.R;

public final class TocItemViewHolder extends RecyclerView.ViewHolder {
    public NavItem item;
    public final TocListFragment owner;
    public final String tabIndent;
    public final String deepIndent;
    public final String fullwidthIndent;

    public TocItemViewHolder(TocListFragment tocListFragment, View view) {
        super(view);
        this.owner = tocListFragment;
        this.tabIndent = "\t";
        this.deepIndent = "\t\t\t\t";
        this.fullwidthIndent = "\u3000\t\t";
        ((ViewGroup) view.findViewById(R.id.root)).setOnClickListener(
                new ClickActionListener(29, tocListFragment, this));
    }
}
