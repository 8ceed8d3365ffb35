/*
 * Builds the backup, restore and sync settings screen. onCreateView inflates the layout, caches
 * its views in public fields, wires click handlers and subscribes to a NoteSyncViewModel. Clicks
 * go to SettingClickListener instances keyed by an index. Two BackupObserver instances, keyed 0
 * and 1, receive the view model's sync-progress and sync-state updates and write back into this
 * fragment's fields. The fields are therefore shared state: the observers and AutoSyncIconRunnable
 * read the text views, loadingDialog and viewModel directly. The observers are registered only
 * after every field they read has been assigned.
 */
package app.backup.ui;

import android.app.Activity;
import android.content.Context;
import android.app.Application;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import app.util.CartCipherHolder;
import app.util.MultiRoleHolder;

import app.digest.BaseFragment;

import com.caldenor.base.BaseGlobalToolBar;
import com.caldenor.prisaria.R;

import kotlin.text.StringsKt;

import app.sync2.NoteSyncViewModel;

import app.dialog2.AlertDialogHelper;

import kotlin.jvm.internal.Intrinsics;

import app.factory.ShareRequestTask;

public final class BackupNoteAndHighlightFragment extends BaseFragment {
    /**
     * Set to 0 in the static initializer and final, so it never changes; the runnable and observer
     * read it at the start of each branch.
     */
    public static final int INITIAL_FLAG;
    /**
     * The three dialog helpers are created in onCreateView, one per action, each on the hosting
     * context.
     */
    public AlertDialogHelper restoreDialog;
    public ConstraintLayout syncAllNowLayout;
    public AlertDialogHelper syncDialog;
    public ConstraintLayout backgroundAutoSyncLayout;
    /**
     * Read by AutoSyncIconRunnable, which changes its end drawable to show the auto-sync switch as
     * on or off.
     */
    public TextView backgroundAutoSyncText;
    /**
     * Assigned in onCreateView before any observer is registered, since BackupObserver and
     * AutoSyncIconRunnable throw if they find it null.
     */
    public NoteSyncViewModel viewModel;
    public TextView backupTimeText;
    public TextView backupDeviceNameText;
    public TextView backupBtnTitleText;
    public TextView backupBtnDescriptionText;
    public TextView restoreBtnTitleText;
    public ConstraintLayout backupBtnLayout;
    public ConstraintLayout restoreBtnLayout;
    public AlertDialogHelper backupDialog;
    /**
     * Created with the fragment rather than in onCreateView, and final, so BackupObserver shows
     * and dismisses this same holder; onCreateView builds its progress dialog through
     * initProgressDialog.
     */
    public final MultiRoleHolder loadingDialog = new MultiRoleHolder(26, false);

    static {
        INITIAL_FLAG = 0;
    }

    /**
     * Every lookup, listener and subscription happens here in a fixed order, and the inflated view
     * is returned only after both observers are attached.
     */
    @Override 
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with attachToRoot false, because the fragment framework attaches the returned
        // view to the container itself.
        View inflate = layoutInflater.inflate(R.layout.backup_note_and_highlight_fragment, viewGroup, false);
        // Each lookup is checked for null before the cast, so a layout missing one of these ids
        // fails right here with a message quoting the lookup, not later inside a listener.
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        View findViewById = inflate.findViewById(R.id.text_backup_info_content_time);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.t\u2026backup_info_content_time)");
        this.backupTimeText = (TextView) findViewById;
        View findViewById2 = inflate.findViewById(R.id.text_backup_info_content_device_name);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.t\u2026info_content_device_name)");
        this.backupDeviceNameText = (TextView) findViewById2;
        View findViewById3 = inflate.findViewById(R.id.text_backup_btn_title);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.text_backup_btn_title)");
        this.backupBtnTitleText = (TextView) findViewById3;
        View findViewById4 = inflate.findViewById(R.id.text_backup_btn_description);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.t\u2026t_backup_btn_description)");
        this.backupBtnDescriptionText = (TextView) findViewById4;
        View findViewById5 = inflate.findViewById(R.id.text_restore_btn_title);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "view.findViewById(R.id.text_restore_btn_title)");
        this.restoreBtnTitleText = (TextView) findViewById5;
        View findViewById6 = inflate.findViewById(R.id.cl_backup);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "view.findViewById(R.id.cl_backup)");
        ConstraintLayout constraintLayout = (ConstraintLayout) findViewById6;
        View findViewById7 = inflate.findViewById(R.id.cl_backup_btn);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "view.findViewById(R.id.cl_backup_btn)");
        this.backupBtnLayout = (ConstraintLayout) findViewById7;
        View findViewById8 = inflate.findViewById(R.id.cl_restore_btn);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "view.findViewById(R.id.cl_restore_btn)");
        this.restoreBtnLayout = (ConstraintLayout) findViewById8;
        View findViewById9 = inflate.findViewById(R.id.cl_sync_all_now);
        Intrinsics.checkNotNullExpressionValue(findViewById9, "view.findViewById(R.id.cl_sync_all_now)");
        this.syncAllNowLayout = (ConstraintLayout) findViewById9;
        View findViewById10 = inflate.findViewById(R.id.cl_background_auto_sync);
        Intrinsics.checkNotNullExpressionValue(findViewById10, "view.findViewById(R.id.cl_background_auto_sync)");
        this.backgroundAutoSyncLayout = (ConstraintLayout) findViewById10;
        View findViewById11 = inflate.findViewById(R.id.tv_background_auto_sync);
        Intrinsics.checkNotNullExpressionValue(findViewById11, "view.findViewById(R.id.tv_background_auto_sync)");
        this.backgroundAutoSyncText = (TextView) findViewById11;
        // The title bar id comes from a different R class than the other views, but it must still
        // resolve to a view in this layout or the check below throws.
        View findViewById12 = inflate.findViewById(com.example.pubushow.R.id.title_bar);
        Intrinsics.checkNotNullExpressionValue(findViewById12, "view.findViewById(R.id.title_bar)");
        BaseGlobalToolBar baseGlobalToolBar = (BaseGlobalToolBar) findViewById12;
        baseGlobalToolBar.setBtnBackMode(getString(com.caldenor.library.R.string.syncNotesAndHighlights));
        // The listener index selects its action; this fragment uses 0 for the back button and 1 to
        // 4 for the backup, restore, sync-all-now and auto-sync rows below.
        baseGlobalToolBar.getBtnBack().setOnClickListener(new SettingClickListener(this, 0));
        TextView textView = this.backupBtnTitleText;
        if (textView != null) {
            // Each occurrence of the literal %s in the layout text is replaced, case-sensitively
            // since ignoreCase is false, with the padded word " Android "; for example "Back up
            // %s" becomes "Back up  Android " with a doubled space.
            textView.setText(StringsKt.replace(textView.getText().toString(), "%s", " Android ", false));
            TextView textView2 = this.restoreBtnTitleText;
            if (textView2 != null) {
                textView2.setText(StringsKt.replace(textView2.getText().toString(), "%s", " Android ", false));
                TextView textView3 = this.backupBtnDescriptionText;
                if (textView3 != null) {
                    textView3.setText(StringsKt.replace(textView3.getText().toString(), "%s", " Android ", false));
                    // The progress dialog is built once with the loading text, made non-cancelable
                    // so the back key cannot close it, then dismissed so the screen opens without
                    // it.
                    this.loadingDialog.initProgressDialog(requireContext(), getResources().getString(R.string.loading));
                    ((ProgressDialog) this.loadingDialog.primary).setCancelable(false);
                    this.loadingDialog.dismissDialog();
                    this.backupDialog = new AlertDialogHelper(requireContext());
                    this.restoreDialog = new AlertDialogHelper(requireContext());
                    this.syncDialog = new AlertDialogHelper(requireContext());
                    boolean z10 = true;
                    // Auto-sync defaults to on: when nothing is stored under the key, getBoolean
                    // returns true and z10 stays true, so only a stored false turns it off.
                    if (!this.context.getSharedPreferences("SP_BACKGROUND_AUTO_SYNC", Context.MODE_PRIVATE).getBoolean("SP_BACKGROUND_AUTO_SYNC", true)) {
                        z10 = false;
                    }
                    TextView textView4 = this.backgroundAutoSyncText;
                    if (textView4 != null) {
                        // The initial switch icon mirrors the stored preference, using the same on
                        // and off drawables that AutoSyncIconRunnable indexes 1 and 0 set later.
                        textView4.setCompoundDrawablesWithIntrinsicBounds(0, 0, z10 ? com.caldenor.library.R.drawable.switches_tumbler_on : com.caldenor.library.R.drawable.switches_tumbler_off, 0);
                        Activity activity = getActivity();
                        // A fragment with no activity has no Application to pass on, so that case
                        // skips the view model and throws IllegalArgumentException further down.
                        if (activity != null) {
                            Application application = activity.getApplication();
                            Intrinsics.checkNotNullExpressionValue(application, "app");
                            FragmentActivity activity2 = getActivity();
                            // The provider is built from this fragment and a ShareRequestTask that
                            // carries the application and the activity; getViewModel then returns
                            // an object cast to NoteSyncViewModel.
                            CartCipherHolder provider = new CartCipherHolder(this, new ShareRequestTask(10, application, activity2, false));
                            this.viewModel = (NoteSyncViewModel) provider.getViewModel(NoteSyncViewModel.class);
                            ConstraintLayout constraintLayout2 = this.backupBtnLayout;
                            if (constraintLayout2 != null) {
                                // The four row listeners are attached only after viewModel is set,
                                // so a tap can never find it null.
                                constraintLayout2.setOnClickListener(new SettingClickListener(this, 1));
                                ConstraintLayout constraintLayout3 = this.restoreBtnLayout;
                                if (constraintLayout3 != null) {
                                    constraintLayout3.setOnClickListener(new SettingClickListener(this, 2));
                                    ConstraintLayout constraintLayout4 = this.syncAllNowLayout;
                                    if (constraintLayout4 != null) {
                                        constraintLayout4.setOnClickListener(new SettingClickListener(this, 3));
                                        ConstraintLayout constraintLayout5 = this.backgroundAutoSyncLayout;
                                        if (constraintLayout5 != null) {
                                            constraintLayout5.setOnClickListener(new SettingClickListener(this, 4));
                                            NoteSyncViewModel noteSyncViewModel = this.viewModel;
                                            if (noteSyncViewModel != null) {
                                                // Observers are tied to getViewLifecycleOwner, so
                                                // they stop receiving updates when this view is
                                                // destroyed, and each onCreateView registers fresh
                                                // ones. BackupObserver 0 reads each progress value
                                                // as a BackupInfoBean.
                                                noteSyncViewModel.getSyncProgress().observe(getViewLifecycleOwner(), new BackupObserver(this, 0));
                                                NoteSyncViewModel noteSyncViewModel2 = this.viewModel;
                                                if (noteSyncViewModel2 != null) {
                                                    // BackupObserver 1 reads each state value as a
                                                    // TaskState and drives loadingDialog and the toasts;
                                                    // it is registered last, after every field it reads
                                                    // is set.
                                                    noteSyncViewModel2.getSyncState().observe(getViewLifecycleOwner(), new BackupObserver(this, 1));
                                                    return inflate;
                                                }
                                                // Each throw in this chain runs only when the field
                                                // read just above is null, and names that property
                                                // in Kotlin's UninitializedPropertyAccessException.
                                                Intrinsics.throwUninitializedProperty("viewModel");
                                                throw null;
                                            }
                                            Intrinsics.throwUninitializedProperty("viewModel");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedProperty("clBackgroundAutoSync");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedProperty("clSyncAllNow");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedProperty("clRestoreBtn");
                                throw null;
                            }
                            Intrinsics.throwUninitializedProperty("clBackupBtn");
                            throw null;
                        }
                        throw new IllegalArgumentException("Required value was null.".toString());
                    }
                    Intrinsics.throwUninitializedProperty("tvBackgroundAutoSync");
                    throw null;
                }
                Intrinsics.throwUninitializedProperty("tvBackupBtnDescription");
                throw null;
            }
            Intrinsics.throwUninitializedProperty("tvRestoreBtnTitle");
            throw null;
        }
        Intrinsics.throwUninitializedProperty("tvBackupBtnTitle");
        throw null;
    }
}
