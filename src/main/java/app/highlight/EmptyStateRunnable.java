/*
 * Closes the highlight list's loading dialog when a load finishes, and for kinds other than 0 also
 * shows the empty-list message. It changes views, so it must run on the main thread.
 */
package app.highlight;

import android.view.View;

import app.util.MultiRoleHolder;

public final class EmptyStateRunnable implements Runnable {
   public final HighLightListFragment fragment;
   public final int kind;

   public EmptyStateRunnable(HighLightListFragment fragment, int i) {
      this.kind = i;
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0: {
            HighLightListFragment owner = this.fragment;
            MultiRoleHolder dialog = owner.loadingDialog;
            dialog.dismissDialog();
            break;
         }
         default: {
            HighLightListFragment owner = this.fragment;
            MultiRoleHolder dialog = owner.loadingDialog;
            dialog.dismissDialog();
            // tvEmptyMsg is assigned in onCreateView, so this path needs the fragment's view to
            // exist already.
            View emptyMsg = owner.tvEmptyMsg;
            emptyMsg.setVisibility(View.VISIBLE);
         }
      }

   }
}
