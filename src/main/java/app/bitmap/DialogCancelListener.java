/*
 * Runs a stored callback when a dialog is cancelled, but only if the enabled flag was set at
 * construction; kind picks the type the stored lambda is cast to before it is invoked.
 */
package app.bitmap;

import android.content.DialogInterface;

import kotlin.jvm.internal.Lambda;

import app.reader3.DeleteNoteAction;

import com.caldenor.epubreader.epubReaderMVP.EpubReaderAction;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    public final boolean enabled;
    public final Lambda callback;
    /**
     * Must match the runtime type of callback: 0 needs a DeleteNoteAction and any other value an
     * EpubReaderAction, or the cast in onCancel throws ClassCastException.
     */
    public final int kind; // 0 = DeleteNoteAction, otherwise EpubReaderAction

    public DialogCancelListener(boolean enabled, Lambda callback, int kind) {
        super();
        this.kind = kind;
        this.enabled = enabled;
        this.callback = callback;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        switch (kind) {
            case 0:
                if (enabled) {
                    ((DeleteNoteAction) callback).invoke();
                }
                break;
            default:
                if (enabled) {
                    ((EpubReaderAction) callback).invoke();
                }
                break;
        }
    }
}
