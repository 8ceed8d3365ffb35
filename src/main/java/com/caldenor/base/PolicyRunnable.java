/*
 * UI-thread runnable posted by GtInfoLoader that shows the no-SIM dialog, builds the policy
 * agreement dialog, or closes the progress dialog. In the policy dialog, a fresh UserPolicyBean
 * links AgreeToggleListener and FormClickListener. The checkbox writes the bean, and the
 * confirming button reads it before storing agreement and continuing registration.
 */
package com.caldenor.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.support.RegisterHelper;
import com.caldenor.library.R;
import com.caldenor.network.beans.UserPolicyBean;
import com.caldenor.view.CommonDialogBuilder;

// Mode 0: showNoSimDialog
// Mode 1: showPolicyDialog
// Other modes: dismiss infoDialog (progress dialog)
public final class PolicyRunnable implements Runnable {
    public final int mode;
    public final GtInfoLoader loader;

    public PolicyRunnable(GtInfoLoader loader, int mode) {
        this.mode = mode;
        this.loader = loader;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                RegisterHelper.showNoSimDialog(loader.activity, loader.context);
                break;
            case 1:
                // The same bean instance goes to both the checkbox listener and the confirm
                // listener; this is how the checkbox state reaches registration.
                UserPolicyBean policyBean = new UserPolicyBean();
                CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(loader.context);
                // The dialog is created before content is added, so the listeners below can hold a
                // reference to it.
                AlertDialog alertDialog = dialogBuilder.create();
                
                View dialogView = LayoutInflater.from(loader.context).inflate(R.layout.gt_user_policy, null);
                dialogBuilder.showTitle(loader.activity.getString(R.string.app_name_gt));
                
                final ImageView checkImg = (ImageView) dialogView.findViewById(R.id.imgChkInfo); 
                final TextView txtInfoAll = (TextView) dialogView.findViewById(R.id.txtInfoAll);
                
                checkImg.setOnClickListener(new AgreeToggleListener(checkImg, policyBean));
                txtInfoAll.setMovementMethod(LinkMovementMethod.getInstance());
                // A transparent highlight hides the background flash that LinkMovementMethod draws
                // on a tapped link.
                txtInfoAll.setHighlightColor(0x00000000);
                
                SpannableString text = new SpannableString(txtInfoAll.getText());
                String key2 = loader.context.getResources().getString(R.string.txt_regist_info_1_gt);
                String key3 = loader.context.getResources().getString(R.string.Privacy);
                
                // Each link phrase is located by its first occurrence in the layout's text. For
                // example, a phrase of length 6 found at index 10 is spanned over 10 to 16.
                int start2 = txtInfoAll.getText().toString().indexOf(key2);
                int end2 = start2 + key2.length();
                int start3 = txtInfoAll.getText().toString().indexOf(key3);
                int end3 = start3 + key3.length();
                
                // A missing phrase gives -1 and is skipped. start equals end only for an empty
                // resource string, which is also skipped.
                if(start2 != -1 && start2 != end2) {
                    UserAgreementSpan span2 = new UserAgreementSpan(loader.activity, loader.context);
                    // Two spans cover the same range: the clickable UserAgreementSpan handles
                    // taps, and the colour span paints the phrase txt_orange.
                    text.setSpan(span2, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(loader.context.getResources().getColor(R.color.txt_orange));
                    text.setSpan(colorSpan, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if(start3 != -1 && start3 != end3) {
                    PrivacyPolicySpan span3 = new PrivacyPolicySpan(loader.activity, loader.context);
                    text.setSpan(span3, start3, end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(loader.context.getResources().getColor(R.color.txt_orange));
                    text.setSpan(colorSpan2, start3, end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The spanned copy must be set back on the TextView, because spans added to the
                // SpannableString copy do not reach it otherwise.
                txtInfoAll.setText(text); 
                
                dialogBuilder.addContent(dialogView);
                // The button labelled OK gets FormClickListener mode 0, which checks the bean
                // before continuing. The button labelled Cancel only dismisses.
                dialogBuilder.showCancelButton(loader.activity.getResources().getString(R.string.OK), new FormClickListener(loader, policyBean, alertDialog, loader.context, loader.activity, 0));
                dialogBuilder.showOkButton(loader.activity.getResources().getString(R.string.Cancel), new DismissAlertListener(alertDialog, 0));
                alertDialog.show();
                break;
            default:
                // Relies on InfoCheckTask having set infoDialog; registerGt() posts that task
                // before this one.
                loader.infoDialog.dismissDialog(); 
                break;
        }
    }
}
