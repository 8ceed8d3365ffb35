/*
 * Click handler for bottom-sheet entries that open a second selector sheet; the constructor used
 * sets mode 0 for subtitles or 1 for quality. On click it dismisses the current dialog. When the
 * item list and callback are present, it then has PlaybackSpeedSheet.showSpeedDialog show the list
 * under a localized title, passing the callback along.
 */
package app.subtitle;

import android.content.Context;
import android.view.View;

import kotlin.jvm.functions.Function2;
import app.support.ToastHelper;

import com.example.pubushow.FullWidthBottomSheetDialog;
import com.example.pubushow.R;

import java.util.ArrayList;

public final class SelectorClickListener implements View.OnClickListener {
    public final int mode;
    public final FullWidthBottomSheetDialog dialog;
    public final ArrayList items;
    public final Function2 callback;
    public final PlaybackSpeedSheet controller;
    public final Context context;
    public final View anchorView;

    /**
     * Quality variant with mode 1; only the argument order tells this constructor apart from the
     * subtitle one.
     */
    public SelectorClickListener(FullWidthBottomSheetDialog fullWidthBottomSheetDialog, ArrayList arrayList, Function2 callback, PlaybackSpeedSheet playbackSpeedSheet, Context context, View view) {
        this.mode = 1;
        this.dialog = fullWidthBottomSheetDialog;
        this.items = arrayList;
        this.callback = callback;
        this.controller = playbackSpeedSheet;
        this.context = context;
        this.anchorView = view;
    }

    @Override
    public final void onClick(View view) {
        String string;
        int i = this.mode;
        PlaybackSpeedSheet playbackSpeedSheet = this.controller;
        FullWidthBottomSheetDialog fullWidthBottomSheetDialog = this.dialog;
        ArrayList arrayList = this.items;
        switch (i) {
            case 0:
                PlaybackSpeedSheet playbackSpeedSheet2 = playbackSpeedSheet;
                Context context2 = this.context;
                View view2 = this.anchorView;
                // A null or empty subtitle list shows a toast and leaves the current dialog open.
                if (arrayList == null || arrayList.isEmpty()) {
                    ToastHelper.showToast(context2, 1, context2.getString(R.string.yt_SubtitlesSelectorNotFound));
                } else {
                    fullWidthBottomSheetDialog.dismiss();
                    // A null callback leaves nothing shown after the dismiss.
                    Function2 callback = this.callback;
                    if (callback != null) {
                        String string2 = context2.getString(R.string.yt_SubtitlesLanguage);
                        // The first argument is true for subtitles and false for quality.
                        playbackSpeedSheet2.showSpeedDialog(true, string2, context2, view2, arrayList, callback);
                    }
                }
                return;
            default:
                PlaybackSpeedSheet playbackSpeedSheet3 = playbackSpeedSheet;
                Context context3 = this.context;
                View view3 = this.anchorView;
                // Quality mode dismisses first, even when the list or callback is null, so the
                // sheet can close with nothing shown in its place.
                fullWidthBottomSheetDialog.dismiss();
                if (arrayList != null) {
                    Function2 callback2 = this.callback;
                    if (callback2 != null) {
                        string = context3.getString(R.string.yt_QualitySelector);
                        playbackSpeedSheet3.showSpeedDialog(false, string, context3, view3, arrayList, callback2);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Subtitle variant with mode 0, so clicks take the branch that checks for an empty list.
     */
    public SelectorClickListener(ArrayList arrayList, Context context, FullWidthBottomSheetDialog fullWidthBottomSheetDialog, Function2 callback, PlaybackSpeedSheet playbackSpeedSheet, View view) {
        this.mode = 0;
        this.items = arrayList;
        this.context = context;
        this.dialog = fullWidthBottomSheetDialog;
        this.callback = callback;
        this.controller = playbackSpeedSheet;
        this.anchorView = view;
    }
}
