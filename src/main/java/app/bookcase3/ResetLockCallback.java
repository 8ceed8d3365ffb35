package app.bookcase3;

import kotlin.jvm.internal.Lambda;
import app.fontcache.FontCacheHelper;
import app.function.VoidCallback;
import kotlin.Unit;

public final class ResetLockCallback extends Lambda implements VoidCallback {
  public final BookcaseAdapter owner;
    public final int kind;
  public ResetLockCallback(BookcaseAdapter owner, int kind) {

    super(0);
    this.kind = kind;
    this.owner = owner;
  }

  @Override public final Object invoke() {
    // Any kind other than 0 only dismisses the loading helper.
    switch (kind) {
        default: {
            this.owner.loadingHelper.dismiss();
            return Unit.INSTANCE;
        }
        case 0: {
            BookcaseAdapter adapter = owner;
            // After handleReturnFromReading runs, the extra listener, the last open time and the
            // selected book are reset.
            BookcaseAdapter.handleReturnFromReading(adapter);
            FontCacheHelper.extraListener = null;
            adapter.lastOpenTime = -1L;
            adapter.selectedBook = null;
            return Unit.INSTANCE;
        }
    }
  }
}
