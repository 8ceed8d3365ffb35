package com.caldenor.prisaria;

import android.content.Context;

import com.caldenor.epubreader.epubReaderMVP.ReaderTaskRunnable;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;

/**
 * Hears the device binding check started from a bookcase tap; kind picks what follows. item and
 * context are the tapped item and the context it was tapped in.
 */
public final class ActivityCallback implements BindingResultListener {
    public final MyContentItemsAdapter adapter;
    public final Object item;
    public final Context context;
    public final int kind;

    public ActivityCallback(MyContentItemsAdapter adapter, Object item, Context context, int kind) {
        this.adapter = adapter;
        this.item = item;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onResult(boolean success) {
        switch (kind) {
            case 12:
                // The loading dialog of the tap goes; a device let through opens the book (content
                // type 1) or the media item (2) as an unchecked account would.
                adapter.getActivity().runOnUiThread(() -> {
                    adapter.getLoadingDialog().dismissDialog();
                    if (success) {
                        ElementDetail book = (ElementDetail) item;
                        if (adapter.getContentType() == 1) {
                            adapter.handleBookTap(book, context);
                        } else if (adapter.getContentType() == 2) {
                            adapter.onMediaClick(book, adapter.getActivity());
                        }
                    }
                });
                return;
            case 13:
                // The same for an item known by its row position (item): ReaderTaskRunnable kind 7 opens it.
                adapter.getActivity().runOnUiThread(new ReaderTaskRunnable(adapter, success, (String) item, context, 7));
                return;
            default:
                return;
        }
    }
}
