package shelf;

import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;

/**
 * Runs a reading-state change off the UI thread (MyContentItemsAdapter.changeReadingState shows
 * the loading dialog and submits this). Media (types "6" and "7") store a position and other
 * items a page; then the dialog is dismissed and the list redrawn on the UI thread.
 */
public final class BookTask implements Runnable {
    public final ElementDetail detail;
    public final MyContentItemsAdapter.ReadingState state;
    public final MyContentItemsAdapter adapter;

    public BookTask(ElementDetail detail, MyContentItemsAdapter.ReadingState state, MyContentItemsAdapter adapter) {
        this.detail = detail;
        this.state = state;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if ("6".equals(detail.getType()) || "7".equals(detail.getType())) {
            adapter.updateMediaReadingState(detail, state);
        } else {
            adapter.updatePageReadingState(detail, state);
        }
        adapter.getActivity().runOnUiThread(() -> {
            adapter.getLoadingDialog().dismissDialog();
            adapter.notifyDataSetChanged();
        });
    }
}
