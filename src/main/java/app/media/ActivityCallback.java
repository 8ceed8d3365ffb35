/*
 * Zero-argument Kotlin callback acting on an EPUB preview activity. Tag 0 builds a new preview
 * adapter from the activity's controller, book and listener and attaches it to the recycler view.
 * Any other tag finishes the activity. It returns Unit, as Function0 requires.
 */
package app.media;

import com.caldenor.epubreader.EpubReaderPreviewActivity;

import ui.epub.EpubPreviewAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActivityCallback implements Function0 {
    public final EpubReaderPreviewActivity activity;
    public final int tag;

    @Override
    public final Object invoke() {
        int tag = this.tag;
        EpubReaderPreviewActivity activity = this.activity;
        switch (tag) {
            case 0: {
                EpubPreviewAdapter adapter = new EpubPreviewAdapter(
                        activity,
                        activity.activity,
                        activity.controller,
                        activity.book,
                        activity.adapterListener);
                // The adapter is stored on the activity before it is attached, so later code that
                // reads activity.adapter, such as the refresh runnable, works on this same
                // instance.
                activity.adapter = adapter;
                adapter.evaluatePagesEnabled = true;
                activity.recyclerView.setAdapter(adapter);
                break;
            }
            default:
                activity.finish();
                break;
        }
        return Unit.INSTANCE;
    }

    public ActivityCallback(EpubReaderPreviewActivity activity, int i) {
        tag = i;
        this.activity = activity;
    }
}
