package fragmentlink;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts an activity for a result on behalf of a fragment, and gives the activity it runs in.
 */
public interface FragmentCallbacks {
    void startActivityForResult(Intent intent, int requestCode);

    Activity u();
}
