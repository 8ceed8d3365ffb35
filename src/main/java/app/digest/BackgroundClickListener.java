/*
 * Click handler that stores a fragment, a context, a title and a position when built, and on each
 * click passes all four to a task run on its own background thread.
 */
package app.digest;

import android.content.Context;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundClickListener implements View.OnClickListener {
    public final Context context;
    public final int position;
    public final DigestContentFragment presenter;
    public final String title;

    public BackgroundClickListener(DigestContentFragment articleFragment, Context context, String str, int i) {
        this.presenter = articleFragment;
        this.context = context;
        this.title = str;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        DigestContentFragment articleFragment = this.presenter;
        Context context = this.context;
        String str = this.title;
        int i = this.position;
        // Each click gets a new single-thread executor. Calling shutdown right after submit still
        // lets the submitted task run to the end, but no further work is accepted, so the thread
        // ends once that one task finishes.
        ExecutorService execService = Executors.newSingleThreadExecutor();
        execService.submit(new androidx.recyclerview.widget.f_2(articleFragment, str, context, i, 5));
        execService.shutdown();
    }
}
