package profiling;

import java.io.Serializable;

/**
 * Receives the result code of a profile install, with the data that goes with it.
 */
public interface InstallResultCallback {
    void onResultReceived(int code, Serializable data);
}
