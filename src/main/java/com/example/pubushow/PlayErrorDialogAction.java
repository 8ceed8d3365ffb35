/*
 * Kotlin callback that receives a numeric playback error code and shows an alert titled with the
 * app name, with an OK button handled by a DialogActionListener built from the view.
 */
package com.example.pubushow;

import androidx.appcompat.app.AlertDialog;

import com.caldenor.epubreader.epubReaderMVP.DialogActionListener;

import app.text.StringFormatter;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

public final class PlayErrorDialogAction extends Lambda implements kotlin.jvm.functions.Function1 {
    public final VideoShowFullPageView view;

    public PlayErrorDialogAction(VideoShowFullPageView view) {
        super(1);
        this.view = view;
    }

    @Override
    public final Object invoke(Object var) {
        final int videoErrorCode = ((Number) var).intValue();

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.view.getContext());
        alertDialog.setTitle(R.string.app_name);
        // In full-screen mode the message is a fixed text and the code is not shown; otherwise the
        // code is formatted between the two given strings.
        alertDialog.setMessage(view.fullScreen ? "此商品不提供試聽" : StringFormatter.format(videoErrorCode, "無法播放 (", ")"));
        DialogActionListener okListener = new DialogActionListener(view, 1);
        alertDialog.setPositiveButton(android.R.string.ok, okListener);
        alertDialog.create().show();

        return Unit.INSTANCE;
    }
}
