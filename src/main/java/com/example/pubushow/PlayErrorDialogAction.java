package com.example.pubushow;

import androidx.appcompat.app.h_2;

import com.caldenor.epubreader.epubReaderMVP.DialogActionListener;

import app.text.StringFormatter;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

/**
 * Error dialog titled with the app name. Its single OK button is wired to the video view.
 */
public final class PlayErrorDialogAction extends Lambda implements kotlin.jvm.functions.Function1 {
    public final VideoShowFullPageView view;

    public PlayErrorDialogAction(VideoShowFullPageView view) {
        super(1);
        this.view = view;
    }

    @Override
    public final Object invoke(Object var) {
        // The argument must be a Number, otherwise the cast throws.
        final int videoErrorCode = ((Number) var).intValue();

        androidx.appcompat.app.l_2 alertDialog = new androidx.appcompat.app.l_2(this.view.getContext());
        h_2 params = (h_2) alertDialog.c;
        params.d = params.a.getText(R.string.app_name);
        // In full-screen mode the error code is not shown. Otherwise the message is built from it.
        params.f = view.fullScreen ? "此商品不提供試聽" : StringFormatter.format(videoErrorCode, "無法播放 (", ")");
        DialogActionListener okListener = new DialogActionListener(view, 1);
        params.g = params.a.getText(android.R.string.ok);
        params.h = okListener;
        alertDialog.o().show();

        return Unit.INSTANCE;
    }
}
