package transitions;

import android.view.View;

/**
 * Receives the start, end and cancellation of an animated view change.
 */
public interface TransitionHelper {
    void startTransition();

    void endTransition(View view);

    void cancelTransition(View view);
}
