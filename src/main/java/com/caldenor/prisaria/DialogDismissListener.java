/*
 * Dismisses an AlertDialog held in a shared Kotlin ObjectRef, so the dialog can be stored after
 * this listener is built. In modes 0 to 3, an empty ref throws Kotlin's uninitialized-property
 * exception naming dialog. In modes 4, 5 and any other mode, an empty ref does nothing.
 */
package com.caldenor.prisaria;

import android.app.AlertDialog;
import android.view.View;

import com.caldenor.prisaria.fragment.bookcase.MediaRackAlbumActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class DialogDismissListener implements View.OnClickListener {
  public final int mode;
  /**
   * Read at click time, so it sees whatever dialog was last stored in the ref.
   */
  public final ObjectRef dialogRef;
  @Override
  public final void onClick(View view) {
    ObjectRef dialog = this.dialogRef;
    switch (mode){
      case 0:
        int DEFAULT_CODE = MediaDetailActivity.DEFAULT_CODE;
        if (dialog.element == null) {
          // This call always throws itself, so the throw null after it is never reached.
          Intrinsics.throwUninitializedPropertyAccessException("dialog");
          throw null;
        }
        ((AlertDialog)dialog.element).dismiss();
        break;
      case 1:
        int DEFAULT_POSITION = ShoppingCartActivity.DEFAULT_POSITION;
        if (dialog.element == null) {
          Intrinsics.throwUninitializedPropertyAccessException("dialog");
          throw null;
        }
        ((AlertDialog)dialog.element).dismiss();
        break;
      case 2:
        if (dialog.element == null) {
          Intrinsics.throwUninitializedPropertyAccessException("dialog");
          throw null;
        }
        ((AlertDialog)dialog.element).dismiss();
        break;
      case 3:
        if (dialog.element == null) {
          Intrinsics.throwUninitializedPropertyAccessException("dialog");
          throw null;
        }
        ((AlertDialog)dialog.element).dismiss();
        break;
      case 4:
        // Casting null succeeds, so only the null check decides whether dismiss runs.
        AlertDialog alertDialog = (AlertDialog)dialog.element;
        if(alertDialog!=null)
          alertDialog.dismiss();
        break;
      case 5:
        AlertDialog alertDialog2 = (AlertDialog)dialog.element;
        if(alertDialog2!=null)
          alertDialog2.dismiss();
        break;
      default:
        int DEFAULT_TYPE = MediaRackAlbumActivity.DEFAULT_TYPE;
        AlertDialog alertDialog3 = (AlertDialog)dialog.element;
        if(alertDialog3!=null)
          alertDialog3.dismiss();
        break;
    }

  }

  public DialogDismissListener(int mode, ObjectRef dialogRef) {
    this.mode = mode;
    this.dialogRef = dialogRef;
  }
}
