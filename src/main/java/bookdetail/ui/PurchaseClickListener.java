/*
 * Handles a tap on a ProductDetailHolder's buy button. When purchase is off or the type is "5",
 * the tap falls back to the card's own click. A physical book gets a one-button message dialog
 * instead. An empty price swaps the buy button for the shelf button and calls the holder's
 * onPrimaryAction, and any other price logs a list purchase and calls onDetailChanged.
 */
package bookdetail.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import account.ui.PriceTextHelper;
import app.analytics2.AnalyticsTracker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;
import app.content.ContentStoreItemInfo;

import com.caldenor.prisaria.DialogDismissListener;
import com.caldenor.library.R;
import com.caldenor.view.CommonDialogBuilder;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class PurchaseClickListener implements View.OnClickListener {
	public final boolean canPurchase;
	public final ProductDetailHolder host;
	public final ContentStoreItemInfo bookInfo;
	public final Button buyButton;
	public final Button shelfButton;
	public final View view;
	public final int position;

	public PurchaseClickListener(boolean canPurchase, ProductDetailHolder host, ContentStoreItemInfo bookInfo, Button buyButton, Button shelfButton, View view, int position) {
		this.canPurchase = canPurchase;
		this.host = host;
		this.bookInfo = bookInfo;
		this.buyButton = buyButton;
		this.shelfButton = shelfButton;
		this.view = view;
		this.position = position;
	}

	@Override
	public final void onClick(View it) {
		ProductDetailHolder eventViewHolder = this.host;
		Intrinsics.checkNotNullParameter(eventViewHolder, "this$0");
		ContentStoreItemInfo bookInfo = this.bookInfo;
		View view = this.view;
		Intrinsics.checkNotNullParameter(view, "$view");
		if (!this.canPurchase) {
			eventViewHolder.itemView.performClick();
		} else {
			String type = bookInfo.type;
			if (Intrinsics.areEqual(type, "5")) {
				eventViewHolder.itemView.performClick();
			} else if (bookInfo.isPhysicalBook) {
				// The dialog is stored in the ObjectRef after show(), so the OK button's
				// DialogDismissListener, built before the dialog exists, can still reach it.
				ObjectRef dialogRef = new ObjectRef();
				View containerView = eventViewHolder.containerView;
				CommonDialogBuilder builder = new CommonDialogBuilder(containerView.getContext());
				builder.showMessage(containerView.getContext().getString(R.string.ThisProductCannotPurchase));
				builder.showOkButton(containerView.getContext().getString(com.caldenor.prisaria.R.string.OK), new DialogDismissListener(3, dialogRef));
				AlertDialog dialog = builder.show();
				Intrinsics.checkNotNullExpressionValue(dialog, "builder.show()");
				dialogRef.element = dialog;
			} else {
				String price = bookInfo.price;
				boolean emptyPrice = PriceTextHelper.isEmptyPrice(price);
				int i2 = this.position;
				String mediaId = bookInfo.mediaId;
				// Empty price: the card switches at once to the adding-to-shelf label and hides
				// the price. The callback then receives mediaId, position and type; with no
				// callback set, only the view change happens.
				if (emptyPrice) {
					this.buyButton.setVisibility(View.GONE);
					eventViewHolder.priceText.setVisibility(View.GONE);
					Button button2 = this.shelfButton;
					button2.setVisibility(View.VISIBLE);
					button2.setText(view.getContext().getString(R.string.BookStoreCellAddingToShelf));
					Lambda kotlinLambda = eventViewHolder.onPrimaryAction;
					// A non-null onPrimaryAction must be a Function3 or this cast throws.
					if (kotlinLambda != null) {
						((Function3) kotlinLambda).invoke(mediaId, i2, type);
						return;
					}
					return;
				}
				// Priced item: the purchase is logged with product id, title, category, file type
				// and price before onDetailChanged receives mediaId and position. With no
				// onDetailChanged set, only the log happens.
				AnalyticsTracker companion = AnalyticsTracker.INSTANCE;
				Context context = view.getContext();
				Intrinsics.checkNotNullExpressionValue(context, "view.context");
				String str = bookInfo.fileType;
				String str2 = bookInfo.price;
				companion.logListBuy(context, bookInfo.productId, bookInfo.title, bookInfo.categoryId, str, str2);
				Function2 function2 = eventViewHolder.onDetailChanged;
				if (function2 != null) {
					function2.invoke(mediaId, i2);
				}
			}
		}
	}
}
