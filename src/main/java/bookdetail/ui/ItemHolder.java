/*
 * A minimal RecyclerView holder that only keeps its root view in rootView.
 */
package bookdetail.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemHolder extends RecyclerView.ViewHolder {
	public static final int defaultType = 0;
	public final View rootView;

	public ItemHolder(View view) {
		super(view);
		this.rootView = view;
	}
}
