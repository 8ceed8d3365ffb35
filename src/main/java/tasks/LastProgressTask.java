package tasks;

import app.player.MediaShowInfo;

import com.example.pubushow.VideoShowView;

import kotlin.jvm.functions.Function1;

import storage.ProgressStore;

/** Reads the current item's last play position off the UI thread and hands it to callback on it. */
public final class LastProgressTask implements Runnable {
    public final ProgressStore store;
    public final VideoShowView view;
    public final Function1 callback;

    public LastProgressTask(ProgressStore store, VideoShowView view, Function1 callback) {
        this.store = store;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public final void run() {
        MediaShowInfo info = view.getCurrentMediaInfo();
        long position = info != null ? store.getLastPosition(info.id) : 0L;
        if (callback != null) {
            view.post(() -> callback.invoke(position));
        }
    }
}
