package app.player;

import android.database.ContentObserver;
import android.os.Handler;

import androidx.appcompat.widget.i2_2;

import com.example.pubushow.VideoShowView;

/**
 * The constructor used fixes both kind and the type of target, so the casts in onChange match.
 */
public final class ContentChangeObserver extends ContentObserver {

    // 0: refreshes a VideoShowView, 1: requeries the cursor of an adapter
    public final int kind;
    public final Object target;

    public ContentChangeObserver(i2_2 holder) {
        // new Handler() binds to the Looper of the constructing thread, so this constructor must
        // run on a thread that has one.
        super(new Handler());
        kind = 1;
        target = holder;
    }

    @Override
    public boolean deliverSelfNotifications() {
        // Only kind 1 receives notifications caused by its own changes.
        switch (kind) {
            case 1:
                return true;
            default:
                return super.deliverSelfNotifications();
        }
    }

    @Override
    public final void onChange(boolean selfChange) {
        switch (kind) {
            case 0:
                final VideoShowView view = (VideoShowView) this.target;
                view.updateOrientationListener(view.pipMode);
                break;
            default:
                i2_2 holder = (i2_2) this.target;
                // Requeries only when b is set and c is non-null and open. The result replaces a.
                if (holder.b && holder.c != null && !holder.c.isClosed()) {
                    holder.a = holder.c.requery();
                }
        }
    }

    public ContentChangeObserver(VideoShowView view, Handler mainExecutor) {
        super(mainExecutor);
        kind = 0;
        target = view;
    }
}
