package capture;

import android.os.StrictMode;

/**
 * Lets the camera intent receive a file:// output Uri. From API 24 the default VM policy rejects
 * such a Uri, so an empty policy replaces it before the camera starts.
 */
public final class CaptureSupport {
    public static void prepare() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }
}
