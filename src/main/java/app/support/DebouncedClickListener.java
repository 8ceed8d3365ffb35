/*
 * Forwards a click to the wrapped action only when at least 500 ms of elapsed real time have
 * passed since the last forwarded click; earlier taps are dropped.
 */
package app.support;

import android.os.SystemClock;
import android.view.View;

import com.caldenor.epubreader.epubReaderMVP.ViewActionLambda;

public final class DebouncedClickListener implements View.OnClickListener {
    public final int debounceMillis = 500;
    public long lastClickTime = 0L;
    public final ViewActionLambda action;

    public DebouncedClickListener(ViewActionLambda action) {
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Example: a click accepted at 10000 ms and a tap at 10300 ms differ by 300, which is
        // below 500, so the tap is ignored and lastClickTime stays 10000.
        if (now - lastClickTime < debounceMillis) return;
        lastClickTime = SystemClock.elapsedRealtime();
        action.invoke(v);
    }
}
