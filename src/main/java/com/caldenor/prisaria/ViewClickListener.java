package com.caldenor.prisaria;

import android.app.Dialog;
import android.view.View;

import com.caldenor.epubreader.epubTtsMVP.view.EpubTTSActivity;
import com.caldenor.epubreader.epubTtsMVP.view.EpubTTSPopUpView;
import com.caldenor.prisaria.view.ChangePasswordSuccessDialog;

import kotlin.jvm.functions.Function0;

/**
 * One click listener for many owners; kind decides what owner is cast to, and a mismatch throws
 * ClassCastException on click.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public ViewClickListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            // OK of the channel's "no items yet" notice (not cancellable) leaves the subscribe screen
            case 2: {
                SubscribeChannelActivity activity = (SubscribeChannelActivity) owner;
                activity.noProductDialog.dismiss();
                activity.finish();
                return;
            }
            // OK of the password-changed dialog logs the user out
            case 4:
                ChangePasswordSuccessDialog.runLogoutClick((ChangePasswordSuccessDialog) owner, view);
                return;
            // The TTS icon opens or closes the pop-up; the back bar returns to the reader
            case 13: {
                EpubTTSActivity activity = (EpubTTSActivity) owner;
                int id = view.getId();
                if (id == R.id.ivTTS) {
                    activity.showPopUp();
                } else if (id == R.id.rlBackToEpubReader) {
                    activity.finishWithCurrentParagraph();
                }
                return;
            }
            // OK closes the dialog
            case 14:
                ((Dialog) owner).dismiss();
                return;
            case 15:
                EpubTTSPopUpView.onViewClick((EpubTTSPopUpView) owner, view);
                return;
            // The note dialog's Delete/Cancel button runs the owner's action
            case 29:
                ((Function0) owner).invoke();
                return;
            default:
                return;
        }
    }
}
