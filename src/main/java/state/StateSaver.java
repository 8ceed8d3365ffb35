package state;

import android.os.Bundle;

/** Writes its state into the bundle being saved. */
public interface StateSaver {
    void onSaveState(Bundle bundle);
}
