package app.dialog;

/** The state of the dialog on screen, read when it is cancelled. */
public final class DialogState {
    public static int current;

    private DialogState() {
    }
}
