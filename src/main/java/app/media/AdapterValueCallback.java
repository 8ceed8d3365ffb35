/*
 * Builds a new preview adapter for the activity, stores it on the activity and attaches it to the
 * recycler view, as the tag-0 path of ActivityCallback does, but also gives the adapter a page
 * percentage captured at construction.
 */
package app.media;

import com.caldenor.epubreader.EpubReaderPreviewActivity;

import ui.epub.EpubPreviewAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AdapterValueCallback implements Function0 {
    public final EpubReaderPreviewActivity activity;
    public final float value;

    @Override
    public final Object invoke() {
        EpubReaderPreviewActivity activity = this.activity;
        EpubPreviewAdapter adapter = new EpubPreviewAdapter(
                activity,
                activity.activity,
                activity.controller,
                activity.book,
                activity.adapterListener);
        activity.adapter = adapter;
        adapter.evaluatePagesEnabled = true;
        // The percentage is set before the adapter is attached, so it is already in place when the
        // recycler view first binds pages.
        adapter.pagePercentage = value;
        activity.recyclerView.setAdapter(activity.adapter);
        return Unit.INSTANCE;
    }

    public AdapterValueCallback(EpubReaderPreviewActivity activity, float value) {
        this.activity = activity;
        this.value = value;
    }
}
