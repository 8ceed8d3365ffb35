/*
 * Referral home page. It inflates refer_homepage, sets bookListType to 11, shows a loading dialog
 * the user can't cancel, and binds the two referral buttons. It then runs BackgroundTask mode 9
 * with this fragment and its view on a single-thread executor. showNoPermissionDialog builds the
 * prompt dialog and stores it in dialog, which DialogClickListener dismisses on either button.
 */
package app.digest;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.MultiRoleHolder;
import app.task2.BackgroundTask;
import com.caldenor.library.R;
import com.caldenor.view.CommonDialogBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReferralFragment extends BaseFragment {
    public static final int DEFAULT_MODE = 0;
    /**
     * Set only by showNoPermissionDialog and read by DialogClickListener to dismiss the dialog.
     */
    public AlertDialog dialog;
    /**
     * Shown as soon as the view exists and kept non-cancelable, so the back key can't close it.
     */
    public MultiRoleHolder loadingDialog;
    public final EventReceiver receiver = new EventReceiver();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = com.caldenor.prisaria.R.layout.refer_homepage;
        View view = inflater.inflate(layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Context ctx = this.getContext();
        // Replaces the context saved in onAttach with getContext, which is the same host.
        this.context = ctx;
        // A search started from this page's toolbar sends bookListType 11.
        this.bookListType = 11;
        MultiRoleHolder holder = new MultiRoleHolder(26, false);
        this.loadingDialog = holder;
        holder.initProgressDialog(ctx, this.getResources().getString(com.caldenor.prisaria.R.string.loading));
        this.loadingDialog.setDialogCancelable(false);
        this.loadingDialog.showDialog();
        // The buttons' own listeners (the layout's onClick names would resolve on the activity).
        view.findViewById(com.caldenor.prisaria.R.id.btnReferFriend).setOnClickListener(new ReferClickListener(this));
        view.findViewById(com.caldenor.prisaria.R.id.btnReferRecord).setOnClickListener(new ReferRecordClickListener(this));
        
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new BackgroundTask(9, this, view));
        // shutdown lets the submitted task finish and then lets the thread end.
        executor.shutdown();
    }

    /**
     * Static, so it needs the fragment explicitly. The Close button (type 0) only dismisses the
     * dialog, and the Subscribe button (type 1) also opens SubscribeChannelActivity.
     */
    public static void showNoPermissionDialog(ReferralFragment fragment) {
        CommonDialogBuilder builder = new CommonDialogBuilder(fragment.context);
        String title = fragment.context.getResources().getString(R.string.prompt);
        builder.showTitle(title);
        String msg = fragment.context.getResources().getString(R.string.ReferalNoPermissionAlertMessage);
        builder.showMessage(msg);
        String nav1 = fragment.context.getResources().getString(com.caldenor.prisaria.R.string.Close);
        DialogClickListener l1 = new DialogClickListener(fragment, 0);
        builder.showCancelButton(nav1, l1);
        String subscribe = fragment.context.getResources().getString(R.string.ReferalNoPermissionAlertSubscribe);
        DialogClickListener l2 = new DialogClickListener(fragment, 1);
        builder.showOkButton(subscribe, l2);
        AlertDialog dialog = builder.show();
        fragment.dialog = dialog;
    }
}
