/*
 * Refreshes the bookcase in two stages. Type 0 asks the shared BookcaseSync for the folders, and
 * if it gets a result while the fragment still has an activity, posts a type-1 instance to the UI
 * thread. Type 1 takes the items fragment out of edit mode, stops its old media executor and
 * submits BookcaseTask code 1 on a new single-thread executor.
 */
package app.bookcase3;

import android.app.Activity;

import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment;
import com.caldenor.prisaria.fragment.bookcase.MyPubuBookcaseFragment;

import app.account2.BookcaseSync;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.internal.Intrinsics;

public final class BookcaseRefreshRunnable2 implements Runnable {
   // 0 loads the folders in the background, 1 refreshes the items on the UI thread
   public final int type;
   public final MyPubuBookcaseFragment fragment;

   public BookcaseRefreshRunnable2(MyPubuBookcaseFragment fragment, int type) {
      this.type = type;
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      MyPubuBookcaseFragment fragment = this.fragment;
      switch (this.type) {
      case 0: {
         int flag = MyPubuBookcaseFragment.DEFAULT_TAB;
         if (BookcaseSync.instance == null) {
            BookcaseSync.instance = new BookcaseSync();
         }

         BookcaseSync sync = BookcaseSync.instance;
         Intrinsics.checkNotNull(sync);
         // A null folder result or a detached fragment ends the refresh, and the UI stage never
         // runs.
         if (sync.fetchFolders() != null && fragment.getActivity() != null) {
            Activity activity = fragment.getActivity();
            Intrinsics.checkNotNull(activity);
            activity.runOnUiThread(new BookcaseRefreshRunnable2(fragment, 1));
         }

         return;
      }
      default: {
         int flag = MyPubuBookcaseFragment.DEFAULT_TAB;
         BookcaseItemsModuleFragment itemsFragment = fragment.getBookcaseFragment();
         Intrinsics.checkNotNull(itemsFragment);
         itemsFragment.exitEditMode();
         ExecutorService executor = itemsFragment.getMediaExecutor();
         if (executor != null) {
            // shutdownNow drops queued tasks and interrupts running ones on the previous executor
            // before it is replaced.
            executor.shutdownNow();
            itemsFragment.setMediaExecutor(null);
         }

         // Each refresh gets a new single-thread executor, so the BookcaseTask loads submitted to
         // it run one at a time.
         ExecutorService newExecutor = Executors.newSingleThreadExecutor();
         itemsFragment.setMediaExecutor(newExecutor);
         if (newExecutor != null) {
            newExecutor.submit(new BookcaseTask(itemsFragment, 1));
         }

         return;
      }
      }
   }
}
