/*
 * Shows notices through ConfirmDialog.showWithAllButtons and then stores an ActionCallbacks in the
 * dialog's listener field, where NoticeClickListener reads it when a button is tapped.
 * showEmulatorNotice scans the option strings from ProxySettings.getOptions for an emulator-block
 * flag before it decides to show anything, while showHidePaymentAlert shows its notice
 * unconditionally.
 */
package app.dialog2;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import kotlin.jvm.functions.Function0;
import com.facebook.login.ProxySettings;
import com.caldenor.library.R;
import app.media.ActionCallbacks;

import java.util.Iterator;

/**
 * Static entry points that build ConfirmDialog notices and attach their ActionCallbacks listener.
 */
public abstract class DialogHelper {
  public static boolean showEmulatorNotice(final Context context, final boolean show, final boolean confirm, FragmentManager supportFragmentManager, Function0 voidCallback) {
    Iterator iterator = ProxySettings.getOptions(context).iterator();
    boolean blockEmulator = false;

    while (iterator.hasNext()) {
      if (((String) iterator.next()).equals("android-block-emulator")) {
        blockEmulator = true;
        break;
      }
    }

    // Only the flag present, show true and confirm false yields a notice and a true result; an
    // empty option list or any other combination returns false without touching the fragment
    // manager.
    if (blockEmulator && !confirm && show) {
      ConfirmDialog confirmDialog = new ConfirmDialog();
      confirmDialog.showWithAllButtons(context.getString(R.string.dialogTitle_Notice), context.getString(R.string.x86blockNotice), context.getString(R.string.OK), "", "", supportFragmentManager, false);

      confirmDialog.listener = new ActionCallbacks(voidCallback, 2);

      return true;
    }

    return false;
  }

  public static void showHidePaymentAlert(Context context, FragmentManager supportFragmentManager) {
    String str = context.getString(R.string.HidePaymentAlert);
    ConfirmDialog confirmDialog = new ConfirmDialog();
    confirmDialog.showWithAllButtons(context.getString(R.string.dialogTitle_Notice), str, context.getString(R.string.OK), context.getString(R.string.IssueReport), "", supportFragmentManager, false);
    confirmDialog.listener = new ActionCallbacks(context, 3);
  }
}
