/*
 * Holds the nested RecyclerView found in a row's layout, looked up once at construction, along
 * with the DigestContentAdapter passed in.
 */
package app.digest;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.prisaria.R;

public final class MoreViewHolder extends RecyclerView.ViewHolder {

    public final DigestContentAdapter adapter;

    public final RecyclerView recyclerView;

    public MoreViewHolder(DigestContentAdapter host, View rootView) {
        super(rootView);
        adapter = host;
        recyclerView = rootView.findViewById(R.id.moreRecyclerView);
    }
}
