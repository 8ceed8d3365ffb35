/*
 * Carries one book cell's view, read right, item and position from the moment the query starts
 * until its answer arrives. It then passes the answer's flag, together with those values, to the
 * holder's button-state method on the holder's handler.
 */
package bookdetail.ui;

import android.view.View;

import app.content.ContentStoreItemInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Gets (info, Boolean) from the pool thread and applies the button state for that answer on the
 * holder's handler.
 */
public final class DislikeClickListener extends Lambda implements Function2 {
	public final BookDetailHolder holder;
	public final View view;
	public final boolean canRead;
	public final ContentStoreItemInfo bookInfo;
	public final int position;

	public DislikeClickListener(BookDetailHolder holder, View view, boolean canRead, ContentStoreItemInfo bookInfo, int position) {
		super(2);
		this.holder = holder;
		this.view = view;
		this.canRead = canRead;
		this.bookInfo = bookInfo;
		this.position = position;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		// The first argument is never read. The second must be a Boolean, or the cast throws
		// before anything is posted.
		boolean purged = ((Boolean) obj2).booleanValue();
		this.holder.mainHandler.post(() -> this.holder.applyButtonState(this.view, this.canRead, this.bookInfo, purged));
		return Unit.INSTANCE;
	}
}
