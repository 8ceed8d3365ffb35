/*
 * Decides whether a detail cell shows that the item is already in the bookcase. It combines a flag
 * known when the listener was built with the answer a query returns, then sets the two bookcase
 * buttons to match.
 */
package bookdetail.ui;

import android.view.View;
import android.widget.Button;

import com.caldenor.prisaria.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Gets the bookcase answer from the pool thread and shows, on the holder's handler, either the
 * already-in-bookcase button or the add button.
 */
public final class LoadingItemViewHolder implements Function1 {
	public final BookDetailHolder holder;
	public final boolean inBookCase;
	public final View view;

	public LoadingItemViewHolder(BookDetailHolder holder, boolean inBookCase, View view) {
		this.holder = holder;
		this.inBookCase = inBookCase;
		this.view = view;
	}

	@Override
	public final Object invoke(Object obj) {
		// When inBookCase is true, the answer is never cast or read because of short-circuiting.
		// Otherwise obj must be a Boolean.
		boolean isContentInShelf = this.inBookCase || ((Boolean) obj).booleanValue();
		this.holder.mainHandler.post(() -> {
			// The two buttons always get opposite visibilities, so exactly one of them shows.
			this.view.findViewById(R.id.btnAlreadyInBookCase).setVisibility(isContentInShelf ? View.VISIBLE : View.GONE);
			this.view.findViewById(R.id.btnAddToBookCase).setVisibility(!isContentInShelf ? View.VISIBLE : View.GONE);
			((Button) this.view.findViewById(R.id.btnAlreadyInBookCase)).setText(this.view.getContext().getString(com.caldenor.library.R.string.ConfirmBtnTitleAlreadyInShelf));
		});
		return Unit.INSTANCE;
	}
}
