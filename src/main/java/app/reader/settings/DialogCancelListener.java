/*
 * Handles a dialog cancel in one of three ways, chosen by mode. Mode 0 refreshes the selected-font
 * text of a ReadingSettingsFragment, mode 1 refreshes the selected font of an EpubReaderAaView,
 * and any other mode finishes the activity held by an ActivityHolder.
 */
package app.reader.settings;

import android.content.DialogInterface;

import com.caldenor.epubreader.view.EpubReaderAaView;

import app.holder.ActivityHolder;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int mode;
    public final Object target;

    public DialogCancelListener(Object object, int n) {
        this.mode = n;
        this.target = object;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // The target is cast according to the mode, so an object of the wrong type for its mode
        // throws ClassCastException on cancel.
        Object object = this.target;
        switch (this.mode) {
            case 0: {
                int n = ReadingSettingsFragment.NO_VALUE;
                ((ReadingSettingsFragment)object).updateSelectedFontText();
                return;
            }
            case 1: {
                int n = EpubReaderAaView.ZERO;
                ((EpubReaderAaView)object).updateSelectedFont();
                return;
            }
            default: {
                ((ActivityHolder)object).activity.finish();
                return;
            }
        }
    }
}
