/*
 * A two-argument callback for ProductDetailHolder. When invoked with a ContentStoreItemInfo and a
 * Boolean, it posts a DeferredViewTask on the holder's handler, carrying the view, flag and book
 * captured at construction plus the Boolean it received.
 */
package bookdetail.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.content.ContentStoreItemInfo;

import kotlin.Unit;

import com.caldenor.epubreader.epubReaderMVP.DeferredViewTask;

import kotlin.jvm.functions.Function2;

public final class BookInfoCallback extends Lambda implements Function2 {
	public final ProductDetailHolder host;
	public final View view;
	public final boolean flag;
	public final ContentStoreItemInfo info;

	public BookInfoCallback(ProductDetailHolder eventViewHolder, View view, boolean flag, ContentStoreItemInfo contentStoreItemInfo) {
		super(2);
		this.host = eventViewHolder;
		this.view = view;
		this.flag = flag;
		this.info = contentStoreItemInfo;
	}

	/**
	 * The first argument must be a non-null ContentStoreItemInfo and the second a Boolean, or the
	 * casts or check throw. The incoming info is only checked; the captured one is what gets
	 * passed on.
	 */
	@Override
	public final Object invoke(Object obj, Object obj2) {
		ContentStoreItemInfo info2 = (ContentStoreItemInfo) obj;
		boolean b3 = ((Boolean) obj2).booleanValue();
		Intrinsics.checkNotNullParameter(info2, "info");
		this.host.handler.post(new DeferredViewTask(this.host, this.view, this.flag, this.info, b3));
		return Unit.INSTANCE;
	}
}
