/*
 * Wraps a deferred rebinding of one book row as a Kotlin no-argument function. It captures the
 * adapter, the row's view holder and the element detail. When invoked, it calls bindBookItem on
 * the adapter with that holder and detail.
 */
package app.bookcase3;


import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import com.caldenor.network.beans.sub.ElementDetail;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Every index runs the same binding. Any int, including the default branch, rebinds the holder
 * (its download state) with the captured detail.
 */
public final class ElementDetailAction extends Lambda implements Function0 {

    public final int switchIndex;
    public final MyContentItemsAdapter presenter;
    public final MyContentItemsAdapter.BookViewHolder owner;
    public final ElementDetail detail;

    public ElementDetailAction(final MyContentItemsAdapter presenter, final MyContentItemsAdapter.BookViewHolder holder, ElementDetail element, int index) {
        // super(0) declares an arity of zero, matching Function0, so Kotlin callers can treat this
        // object as a () -> Unit.
        super(0);
        this.switchIndex = index;
        this.presenter = presenter;
        this.owner = holder;
        this.detail = element;
    }

    @Override
    public final Object invoke() {
        // The stored index only selects a case label, and the returned value is the same for every
        // index.
        switch (switchIndex) {
            case 0:
                presenter.bindBookItem(owner, detail);
                // Unit.INSTANCE is returned because Kotlin expects Unit from a function with no
                // result.
                return Unit.INSTANCE;
            case 1:
                presenter.bindBookItem(owner, detail);
                return Unit.INSTANCE;
            case 2:
                presenter.bindBookItem(owner, detail);
                return Unit.INSTANCE;
            case 3:
                presenter.bindBookItem(owner, detail);
                return Unit.INSTANCE;
            case 4:
                presenter.bindBookItem(owner, detail);
                return Unit.INSTANCE;
            case 5:
                presenter.bindBookItem(owner, detail);
                return Unit.INSTANCE;
            case 6:
                presenter.bindBookItem(owner, detail);
                return Unit.INSTANCE;
            case 7:
                presenter.bindBookItem(owner, detail);
                return Unit.INSTANCE;
            case 8:
                presenter.bindBookItem(owner, detail);
                return Unit.INSTANCE;
            default:
                presenter.bindBookItem(owner, detail);
                return Unit.INSTANCE;
        }
    }
}
