/*
 * Click handler that passes the stored item id, as a string, to MediaDetailActivity.startPlayback
 * together with whether the activity's addToCartButton is currently shown. The kind field picks a
 * branch in onClick, but both branches run the same steps, so every kind value behaves the same.
 */
package com.caldenor.prisaria;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class AddToCartClick implements View.OnClickListener {
    public final MediaDetailActivity activity;
    public final int kind;
    public final int itemId;

    /**
     * The argument order differs from the field order: the second argument is the item id and the
     * third is kind.
     */
    public AddToCartClick(MediaDetailActivity mediaDetailActivity, int i, int i2) {
        this.kind = i2;
        this.activity = mediaDetailActivity;
        this.itemId = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                int i = MediaDetailActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                MediaDetailActivity mediaDetailActivity = this.activity;
                String valueOf = String.valueOf(this.itemId);
                View button = mediaDetailActivity.addToCartButton;
                // If addToCartButton was never assigned, Kotlin's uninitialized-property exception
                // is thrown, naming btAddToShoppingCart.
                if (button == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btAddToShoppingCart");
                    throw null;
                }
                // getVisibility() == 0 is View.VISIBLE, so the flag is true only while the button
                // is shown, and false when it is invisible or gone.
                mediaDetailActivity.startPlayback(valueOf, button.getVisibility() == 0);
                return;
            default:
                int i2 = MediaDetailActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                MediaDetailActivity mediaDetailActivity2 = this.activity;
                String valueOf2 = String.valueOf(this.itemId);
                View button2 = mediaDetailActivity2.addToCartButton;
                if (button2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btAddToShoppingCart");
                    throw null;
                }
                mediaDetailActivity2.startPlayback(valueOf2, button2.getVisibility() == 0);
                return;
        }
    }
}
