package sdkutil;

import android.os.Bundle;

/** Told once when a platform service client has its reply (null when there is none). */
public interface CompletionListener {
    void onCompleted(Bundle result);
}
