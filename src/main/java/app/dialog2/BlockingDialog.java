package app.dialog2;

import android.app.Dialog;
import android.content.Context;

/**
 * Platform Dialog with an explicit theme id; only back handling differs from the base class.
 */
public final class BlockingDialog extends Dialog {
  public BlockingDialog(Context context, final int theme) {
    super(context, theme);
  }

  // Back presses are ignored so the dialog cannot be dismissed that way.
  @Override
  public final void onBackPressed() {
  }
}
