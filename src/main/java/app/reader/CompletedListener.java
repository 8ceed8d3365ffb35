/*
 * A single-method callback that receives one Bundle each time it is called.
 */
package app.reader;

import android.os.Bundle;

public interface CompletedListener {
    void completed(Bundle bundle);
}
