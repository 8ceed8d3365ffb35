package scanner;

import com.journeyapps.barcodescanner.CaptureActivity;

/** The scan screen and whether its result carries a saved snapshot of the preview frame. */
public class ActivityHolder {
    public CaptureActivity activity;
    public boolean usePreview;

    public ActivityHolder(CaptureActivity activity, boolean usePreview) {
        this.activity = activity;
        this.usePreview = usePreview;
    }

    /** Closes the scan screen once its result is set. */
    public void finish() {
        activity.finish();
    }
}
