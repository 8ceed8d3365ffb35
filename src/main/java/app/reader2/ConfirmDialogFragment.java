/*
 * Base fragment that owns at most one delete-confirmation AlertDialog, shown on request and
 * dismissed when the fragment is destroyed so the dialog window does not outlive it.
 */
package app.reader2;

import android.app.AlertDialog;
import android.content.Context;

import androidx.fragment.app.Fragment;

import app.dialog2.AlertDialogHelper;
import app.dialog2.CancelListener;

import com.caldenor.library.R;

public class ConfirmDialogFragment extends Fragment {
  public AlertDialog dialog;

  @Override
  public final void onDestroy() {
    super.onDestroy();
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    dialog = null;
  }

  public final void showDeleteConfirm(Context context, CancelListener cancelListener) {
    // A new dialog is built only when none is showing, so repeated requests never stack dialogs.
    if (dialog == null || !dialog.isShowing()) {
      dialog =
          new AlertDialogHelper(context)
              .showConfirmDialog(
                  getString(R.string.DeleteBM),
                  getString(R.string.SureToDeleteBM),
                  context.getResources().getString(R.string.Cancel),
                  context.getResources().getString(R.string.Delete),
                  null,
                  cancelListener);
    }
  }
}
