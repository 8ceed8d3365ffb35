/*
 * Routes a tap on a book cell's buy button to the first branch whose test holds, checked in order.
 * A type "5" item, or one without purchase right, never reaches the physical-book or price checks.
 * The shelf and buy branches only report to holder callbacks, and either callback may be null.
 */
package bookdetail.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import account.ui.PriceTextHelper;
import app.analytics2.AnalyticsTracker;
import app.content.ContentStoreItemInfo;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Ref.ObjectRef;

import com.caldenor.prisaria.DialogDismissListener;
import com.caldenor.library.R;
import com.caldenor.view.CommonDialogBuilder;

/**
 * The book cell's buy button, as PurchaseClickListener is the media cell's: without purchase
 * right, or for type "5", the cell is opened; a physical book shows a cannot-purchase dialog; an
 * empty price swaps in the shelf button and reports productId, position and type; anything else
 * logs a list buy and reports productId and position.
 */
public final class OnboardSkipListener implements View.OnClickListener {
	public final boolean canPurchase;
	public final BookDetailHolder host;
	public final ContentStoreItemInfo bookInfo;
	public final Button buyButton;
	public final View view;
	public final int position;

	public OnboardSkipListener(boolean canPurchase, BookDetailHolder host, ContentStoreItemInfo bookInfo, Button buyButton, View view, int position) {
		this.canPurchase = canPurchase;
		this.host = host;
		this.bookInfo = bookInfo;
		this.buyButton = buyButton;
		this.view = view;
		this.position = position;
	}

	@Override
	public final void onClick(View it) {
		BookDetailHolder holder = this.host;
		ContentStoreItemInfo bookInfo = this.bookInfo;
		String type = bookInfo.type;
		// performClick runs the cell's own click listener, so the tap behaves as if the whole cell
		// was touched.
		if (!this.canPurchase || "5".equals(type)) {
			holder.itemView.performClick();
		} else if (bookInfo.isPhysicalBook) {
			// The dismiss listener is built before the dialog exists, so it gets this holder, and
			// the holder is filled only after show() returns.
			ObjectRef dialogRef = new ObjectRef();
			Context context = holder.containerView.getContext();
			CommonDialogBuilder builder = new CommonDialogBuilder(context);
			builder.showMessage(context.getString(R.string.ThisProductCannotPurchase));
			builder.showOkButton(context.getString(com.caldenor.prisaria.R.string.OK), new DialogDismissListener(3, dialogRef));
			AlertDialog dialog = builder.show();
			dialogRef.element = dialog;
		} else if (PriceTextHelper.isEmptyPrice(bookInfo.price)) {
			// The buy button and price are swapped for the shelf button with its adding text
			// before the add callback runs, so the cell changes even when the callback is null.
			this.buyButton.setVisibility(View.GONE);
			holder.priceText.setVisibility(View.GONE);
			Button shelfButton = (Button) this.view.findViewById(com.caldenor.prisaria.R.id.btnAlreadyInBookCase);
			shelfButton.setVisibility(View.VISIBLE);
			shelfButton.setText(this.view.getContext().getString(R.string.BookStoreCellAddingToShelf));
			// The callback is stored untyped and cast here, so it must take three arguments:
			// product id, boxed position and type.
			if (holder.addCallback != null) {
				((Function3) holder.addCallback).invoke(bookInfo.productId, this.position, type);
			}
		} else {
			AnalyticsTracker.INSTANCE.logListBuy(this.view.getContext(), bookInfo.productId, bookInfo.title, bookInfo.categoryId, bookInfo.fileType, bookInfo.price);
			Function2 clickAction = holder.clickAction;
			if (clickAction != null) {
				clickAction.invoke(bookInfo.productId, this.position);
			}
		}
	}
}
