/*
 * Packs the arguments of one deferred call into a Runnable so it can be posted and run later. The
 * kind field is fixed by the constructor used and picks the call in run(). Kind 0 reports a
 * finished page jump to an NAEpubWebview. Kind 1 asks a ProductDetailHolder to update the buttons
 * for an item.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.view.View;

import bookdetail.ui.ProductDetailHolder;
import app.content.ContentStoreItemInfo;
import kotlin.jvm.internal.Intrinsics;

public final class DeferredViewTask implements Runnable {
    /**
     * Only the constructors set this, to 0 or 1. Any value other than 0 takes the
     * ProductDetailHolder branch.
     */
    public final int kind;
    /**
     * The fields are typed Object because each kind stores different types in them. run() casts
     * them back by kind, so mixing the two layouts causes a ClassCastException.
     */
    public final Object owner;
    public final Object view;
    public final boolean highlight;
    public final Object item;
    public final boolean animate;

    public DeferredViewTask(ProductDetailHolder owner, View view, boolean highlight, ContentStoreItemInfo item, boolean animate) {
        kind = 1;
        this.owner = owner;
        this.view = view;
        this.highlight = highlight;
        this.item = item;
        this.animate = animate;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((NAEpubWebview) this.item).goToPageTaskFinished(((kotlin.jvm.internal.Ref.IntRef) this.owner).element, ((kotlin.jvm.internal.Ref.IntRef) view).element, highlight, animate);
                return;
            default:
                {
                    ProductDetailHolder owner = (ProductDetailHolder) this.owner;
                    Intrinsics.checkNotNullParameter(owner, "this$0");
                    ContentStoreItemInfo item = (ContentStoreItemInfo) this.item;
                    Intrinsics.checkNotNullParameter(item, "$item");
                    owner.updateButtons((View) view, highlight, item, animate);
                    return;
                }
        }
    }

    /**
     * The parameter order differs from the kind 1 constructor: animate comes before the webview,
     * which is stored in item.
     */
    public DeferredViewTask(kotlin.jvm.internal.Ref.IntRef owner, kotlin.jvm.internal.Ref.IntRef view, boolean highlight, boolean animate, NAEpubWebview item) {
        kind = 0;
        this.owner = owner;
        this.view = view;
        this.highlight = highlight;
        this.animate = animate;
        this.item = item;
    }
}
