/*
 * Bridges content-change notifications to one of two targets fixed at construction: a
 * VideoShowView, whose orientation listener is updated with its current pip mode, or a
 * CursorAdapter, whose cursor is requeried by reading and writing the adapter's internal fields
 * through reflection. kind and target never change after construction, and onChange casts target
 * according to kind.
 */
package app.player;

import android.database.ContentObserver;
import android.os.Handler;

import android.database.Cursor;

import androidx.cursoradapter.widget.CursorAdapter;

import com.example.pubushow.VideoShowView;

public final class ContentChangeObserver extends ContentObserver {

    // 0: refreshes a VideoShowView, 1: requeries the cursor of an adapter
    public final int kind;
    public final Object target;

    /**
     * new Handler() binds to the Looper of the calling thread, so this constructor needs a thread
     * that has one; change callbacks for the adapter then run on that thread.
     */
    public ContentChangeObserver(CursorAdapter holder) {
        super(new Handler());
        kind = 1;
        target = holder;
    }

    @Override
    public boolean deliverSelfNotifications() {
        // Only the adapter variant accepts notifications it caused itself; kind 0 keeps the
        // ContentObserver default.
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
                CursorAdapter holder = (CursorAdapter) this.target;
                // Requeries only when auto-requery is set and the cursor is non-null and open. The
                // result replaces the data-valid flag. The adapter keeps these fields protected.
                try {
                    java.lang.reflect.Field autoRequery = CursorAdapter.class.getDeclaredField("mAutoRequery");
                    java.lang.reflect.Field cursorField = CursorAdapter.class.getDeclaredField("mCursor");
                    java.lang.reflect.Field dataValid = CursorAdapter.class.getDeclaredField("mDataValid");
                    autoRequery.setAccessible(true);
                    cursorField.setAccessible(true);
                    dataValid.setAccessible(true);
                    Cursor cursor = (Cursor) cursorField.get(holder);
                    if (autoRequery.getBoolean(holder) && cursor != null && !cursor.isClosed()) {
                        dataValid.setBoolean(holder, cursor.requery());
                    }
                } catch (ReflectiveOperationException e) {
                    // A renamed or missing field in the adapter class surfaces here as an
                    // unchecked exception thrown out of onChange.
                    throw new IllegalStateException(e);
                }
        }
    }

    public ContentChangeObserver(VideoShowView view, Handler mainExecutor) {
        super(mainExecutor);
        kind = 0;
        target = view;
    }
}
