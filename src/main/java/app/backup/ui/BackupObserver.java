/*
 * Reacts to LiveData updates from the fragment's NoteSyncViewModel, and the index set at
 * construction decides how each value is read. Index 0 treats the value as a BackupInfoBean and
 * writes its date and bound device name into the fragment's text views, clearing both when the
 * value is null. Any other index treats the value as a TaskState. PROCESS shows the shared loading
 * dialog. DONE and ERROR consult the view model's sync latch to decide whether to dismiss the
 * dialog and which toast to show.
 */
package app.backup.ui;

import android.os.Handler;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.example.pubushow.R;
import com.caldenor.network.beans.BackupInfoBean;

import java.util.concurrent.CountDownLatch;

import app.sync2.NoteSyncViewModel;
import app.sync2.TaskState;

import kotlin.jvm.internal.Intrinsics;

import app.support.ToastHelper;

import app.util.MultiRoleHolder;

public final class BackupObserver implements Observer {
    public final BackupNoteAndHighlightFragment fragment;
    public final int reDownloadNoteList;

    public BackupObserver(BackupNoteAndHighlightFragment backupNoteAndHighlightFragment, int caseIndex) {
        this.reDownloadNoteList = caseIndex;
        this.fragment = backupNoteAndHighlightFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        BackupNoteAndHighlightFragment backupNoteAndHighlightFragment = this.fragment;
        // The fragment uses 0 for sync progress and 1 for sync state; every nonzero index reaches
        // default, so a new index needs its own case placed before it.
        switch (this.reDownloadNoteList) {
            case 0:
                BackupInfoBean backupInfoBean = (BackupInfoBean) obj;
                int flagInfo = BackupNoteAndHighlightFragment.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(backupNoteAndHighlightFragment, "this$0");
                // A null bean blanks both text views, so no date or device name stays on screen
                // from an earlier value.
                if (backupInfoBean != null) {
                    TextView textView = backupNoteAndHighlightFragment.backupTimeText;
                    if (textView == null) {
                        Intrinsics.throwUninitializedProperty("tvBackupTime");
                        throw null;
                    }
                    textView.setText(backupInfoBean.getDate());
                    TextView textView2 = backupNoteAndHighlightFragment.backupDeviceNameText;
                    if (textView2 != null) {
                        textView2.setText(backupInfoBean.getDeviceBindName());
                        return;
                    } else {
                        Intrinsics.throwUninitializedProperty("tvBackupDeviceName");
                        throw null;
                    }
                } else {
                    TextView textView3 = backupNoteAndHighlightFragment.backupTimeText;
                    if (textView3 == null) {
                        Intrinsics.throwUninitializedProperty("tvBackupTime");
                        throw null;
                    }
                    textView3.setText("");
                    TextView textView4 = backupNoteAndHighlightFragment.backupDeviceNameText;
                    if (textView4 != null) {
                        textView4.setText("");
                        return;
                    } else {
                        Intrinsics.throwUninitializedProperty("tvBackupDeviceName");
                        throw null;
                    }
                }
            default:
                TaskState taskState = (TaskState) obj;
                int flagState = BackupNoteAndHighlightFragment.INITIAL_FLAG;
                Intrinsics.checkNotNullParameter(backupNoteAndHighlightFragment, "this$0");
                // A null state is ignored, leaving the loading dialog as it was.
                if (taskState != null) {
                    // Relies on TaskState's declaration order, where 0 is PROCESS, 1 is DONE and 2
                    // is ERROR; reordering the enum changes which branch runs.
                    int ordinal = taskState.ordinal();
                    MultiRoleHolder multiRoleHolder = backupNoteAndHighlightFragment.loadingDialog;
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            // Ordinals past 2 return without touching the dialog.
                            if (ordinal != 2) {
                                return;
                            }
                            // On ERROR the dialog is dismissed first, then the latch decides which
                            // toast to show.
                            multiRoleHolder.dismissDialog();
                            NoteSyncViewModel noteSyncViewModel = backupNoteAndHighlightFragment.viewModel;
                            if (noteSyncViewModel == null) {
                                Intrinsics.throwUninitializedProperty("viewModel");
                                throw null;
                            }
                            CountDownLatch countDownLatch = noteSyncViewModel.getSyncLatch();
                            // collection becomes 3 only when a latch exists and has counted down
                            // to zero; a null latch or a nonzero count leaves it at 4. For
                            // example, a latch at count 0 shows dialog_upload_user_pic_fail, and a
                            // latch at count 2 shows DownloadFail.
                            int collection = 4;
                            if (countDownLatch != null && countDownLatch.getCount() == 0) {
                                collection = 3;
                            }
                            if (collection == 4) {
                                ToastHelper.showToast(backupNoteAndHighlightFragment.requireContext(), 0, backupNoteAndHighlightFragment.getResources().getString(R.string.DownloadFail));
                                if (backupNoteAndHighlightFragment.viewModel != null) {
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedProperty("viewModel");
                                    throw null;
                                }
                            } else if (collection == 3) {
                                ToastHelper.showToast(backupNoteAndHighlightFragment.requireContext(), 0, backupNoteAndHighlightFragment.getResources().getString(com.caldenor.library.R.string.dialog_upload_user_pic_fail));
                                if (backupNoteAndHighlightFragment.viewModel != null) {
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedProperty("viewModel");
                                    throw null;
                                }
                            } else {
                                return;
                            }
                        }
                        NoteSyncViewModel noteSyncViewModel4 = backupNoteAndHighlightFragment.viewModel;
                        if (noteSyncViewModel4 == null) {
                            Intrinsics.throwUninitializedProperty("viewModel");
                            throw null;
                        }
                        // On DONE only a latch at zero counts as finished; with a null latch or a
                        // nonzero count the method returns and the loading dialog stays shown.
                        CountDownLatch countDownLatch2 = noteSyncViewModel4.getSyncLatch();
                        if (countDownLatch2 != null && countDownLatch2.getCount() == 0) {
                            multiRoleHolder.dismissDialog();
                            ToastHelper.showToast(backupNoteAndHighlightFragment.requireContext(), 0, backupNoteAndHighlightFragment.getResources().getString(com.caldenor.library.R.string.PaymentStatus_COMPLETED));
                            // A new Handler posts AutoSyncIconRunnable with index 2 after 2000 ms,
                            // and that runnable only confirms viewModel is set.
                            new Handler().postDelayed(new AutoSyncIconRunnable(backupNoteAndHighlightFragment, 2), 2000);
                            return;
                        }
                        return;
                    }
                    // On PROCESS the dialog is shown and stays until a DONE with a finished latch,
                    // or an ERROR, dismisses it.
                    multiRoleHolder.showDialog();
                    return;
                }
                return;
        }
    }
}
