package bookdetail.ui;

import android.view.View;

import androidx.recyclerview.widget.d2_2;

/**
 * Keeps the bound view in rootView; no binding logic here.
 */
public final class ItemHolder extends d2_2 {
	public static final int defaultType = 0;
	public final View rootView;

	public ItemHolder(View view) {
		super(view);
		this.rootView = view;
	}
}
