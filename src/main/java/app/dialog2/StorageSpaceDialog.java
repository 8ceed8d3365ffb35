/*
 * Shows a storage-space warning as a DialogFragment with rows for auto-remove, select-remove, move
 * to SD card and cancel. onCreateDialog inflates the layout into a title-less, transparent-backed
 * AlertDialog, keeps the row views in public fields and gives each row a StorageClickListener
 * carrying this fragment and a row code. Those listeners call the StorageListener passed at
 * construction, and show adds the fragment through its own transaction instead of
 * DialogFragment's.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.caldenor.library.R;

import java.lang.reflect.Field;

public final class StorageSpaceDialog extends DialogFragment {
  public TextView autoRemoveText;
  public TextView selectRemoveText;
  public View moveToSdLine;
  public TextView moveToSdText;
  public TextView cancelText;

  public final StorageListener listener;

  public StorageSpaceDialog(Context mContext, StorageListener storageListener) {
    super();
    listener = storageListener;
  }

  /** The one the fragment manager restores with: without a listener its options only dismiss. */
  public StorageSpaceDialog() {
    this(null, null);
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    View root = LayoutInflater.from(getContext()).inflate(R.layout.storage_space_warning_dialog, null);
    View titleView = root.findViewById(R.id.title);
    TextView title = (TextView) titleView;
    View autoRemoveView = root.findViewById(R.id.vAutoRemoveBook);
    autoRemoveText = (TextView) autoRemoveView;
    View selectRemoveView = root.findViewById(R.id.vSelectRemoveBOok);
    selectRemoveText = (TextView) selectRemoveView;
    View moveToSdLineView = root.findViewById(R.id.vMoveToSDCardLine);
    moveToSdLine = moveToSdLineView;
    View moveToSdView = root.findViewById(R.id.vMoveToSDCard);
    moveToSdText = (TextView) moveToSdView;
    View cancelView = root.findViewById(R.id.txtCancel);
    cancelText = (TextView) cancelView;
    // isToSDCard comes from the private "setting" preferences file and reads false when the key is
    // absent.
    boolean isToSdCard = root.getContext().getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("isToSDCard", false);
    // Compared with the literal value of Environment.MEDIA_MOUNTED; any other state, including
    // read-only, counts as not mounted.
    boolean isMounted = "mounted".equals(Environment.getExternalStorageState());
    // The move-to-SD-card option is only offered when storage is mounted and books are not already there.
    moveToSdLine.setVisibility((isMounted && !isToSdCard ? 0 : 8));
    // 0 and 8 are View.VISIBLE and View.GONE: with storage mounted and isToSDCard false both
    // divider and row show, otherwise both leave the layout.
    moveToSdText.setVisibility((isMounted && !isToSdCard ? 0 : 8));
    // These codes must match StorageClickListener's switch, where 3 falls to its dismiss-only
    // default.
    autoRemoveText.setOnClickListener(new StorageClickListener(this, 0));
    selectRemoveText.setOnClickListener(new StorageClickListener(this, 1));
    moveToSdText.setOnClickListener(new StorageClickListener(this, 2));
    cancelText.setOnClickListener(new StorageClickListener(this, 3));
    Dialog alertDialog = new AlertDialog.Builder(requireContext()).setView(root).create();
    Window window = alertDialog.getWindow();
    if (window != null) {
      // 1 is Window.FEATURE_NO_TITLE, requested before the dialog is shown because window features
      // must be set before its content is installed.
      window.requestFeature(1);
    }

    Window window1 = alertDialog.getWindow();
    if (window1 != null) {
      // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own drawing
      // shows.
      window1.setBackgroundDrawable(new ColorDrawable(0));
    }

    return alertDialog;
  }

  // Marks the fragment as shown via reflection and commits allowing state loss.
  @Override
  public final void show(FragmentManager fragmentManager, String tag) {
    // The two private flags get the values DialogFragment.show itself sets, so later dismissal
    // sees the fragment as shown; commitAllowingStateLoss avoids the exception a plain commit
    // throws after the host has saved its state.
    try {
      Field dismissedField = DialogFragment.class.getDeclaredField("mDismissed");
      dismissedField.setAccessible(true);
      dismissedField.set(this, false);
      Field shownByMeField = DialogFragment.class.getDeclaredField("mShownByMe");
      shownByMeField.setAccessible(true);
      shownByMeField.set(this, true);
      FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
      fragmentTransaction.add(this, tag);
      fragmentTransaction.commitAllowingStateLoss();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
}
