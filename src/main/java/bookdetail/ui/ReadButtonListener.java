package bookdetail.ui;

import android.content.Intent;
import android.view.View;

import app.content.ContentStoreItemInfo;

import com.caldenor.prisaria.MediaDetailActivity;

/**
 * Opens the item's detail screen through the holder's click callback. Kind 0, a media cell's
 * play/preview button, opens the media detail to play at once; kind 1, a book cell, opens the
 * book detail with no automatic action.
 */
public final class ReadButtonListener implements View.OnClickListener {
	public final int kind;
	public final Object holder;
	public final ContentStoreItemInfo info;
	public final boolean canRead;

	public ReadButtonListener(ProductDetailHolder holder, ContentStoreItemInfo info, boolean canRead) {
		this.kind = 0;
		this.holder = holder;
		this.info = info;
		this.canRead = canRead;
	}

	public ReadButtonListener(ContentStoreItemInfo info, BookDetailHolder holder, boolean canRead) {
		this.kind = 1;
		this.holder = holder;
		this.info = info;
		this.canRead = canRead;
	}

	@Override
	public final void onClick(View view) {
		ContentStoreItemInfo info = this.info;
		if (this.kind == 0) {
			ProductDetailHolder holder = (ProductDetailHolder) this.holder;
			Intent intent = new Intent();
			intent.setClass(holder.containerView.getContext(), MediaDetailActivity.class);
			intent.putExtra("type", info.type);
			intent.putExtra("productId", info.productId);
			intent.putExtra("bookListType", info.bookListType);
			intent.putExtra("channelId", info.channelId);
			intent.putExtra("readingNow", true);
			holder.clickCallback.invoke(intent);
		} else {
			BookDetailHolder holder = (BookDetailHolder) this.holder;
			holder.clickCallback.invoke(BookDetailHolder.buildIntent(holder.containerView.getContext(), ButtonAction.NONE, info.productId,
					info.magazineSeries, info.magazineId, info.bookListType, info.categoryId, info.channelId));
		}
	}
}
