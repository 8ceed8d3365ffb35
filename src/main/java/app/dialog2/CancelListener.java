package app.dialog2;

/**
 * Passed by AlertDialogHelper to the ChapterListener behind the confirm dialog's cancel button.
 */
public interface CancelListener {
    void onCancel();
}
