package app.bookcase3;

import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import app.log.DebugUtils;
import kotlin.Unit;

/**
 * Logs a failed bookcase sync (kind 0) or a failed refresh of all books (other kinds)
 * and clears the matching task reference of the fragment.
 */
public final class SyncFailCallback extends Lambda implements Function0 {
  public final BookcaseItemsModuleFragment ownerFragment;
    public final int kind;
  /**
   * ownerFragment supplies only the log context, and fragment is the one whose task field is
   * cleared.
   */
  public SyncFailCallback(BookcaseItemsModuleFragment ownerFragment, BookcaseItemsModuleFragment fragment, int kind) {
    super(0);
    this.kind = kind;
    this.ownerFragment = ownerFragment;
      this.fragment = fragment;
  }

  public final BookcaseItemsModuleFragment fragment;

  @Override public final Object invoke() {
    // kind 0 handles the sync task and any other value the refresh task.
    switch (kind) {
      case 0: {
        DebugUtils.uploadInBackground(ownerFragment.context, "user", "[BookCaseFragment] bookcase sync fail!!");
        fragment.setBookcaseSyncTask(null);
        return Unit.INSTANCE;
      }
      default: {
        DebugUtils.uploadInBackground(ownerFragment.context, "user", "[BookCaseFragment] refersh all books fail!!!");
        fragment.setRefreshTask(null);
        return Unit.INSTANCE;
      }
    }
  }
}
