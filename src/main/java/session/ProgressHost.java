package session;

import android.view.View;

/**
 * A layout whose child progressId shows a loading progress.
 */
public class ProgressHost {
    public View progressView;
    public int progressId;
}
