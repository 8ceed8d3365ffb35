package com.caldenor.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the state views of a RecyclerViewEmptySupport in step with its adapter: with no items the
 * loading view goes and the not-connected view (offline or failed request) or the empty view
 * shows; with items all three are hidden.
 */
public final class EmptyDataObserver extends RecyclerView.AdapterDataObserver {
    public final RecyclerViewEmptySupport recyclerView;

    public EmptyDataObserver(RecyclerViewEmptySupport recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onChanged() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        boolean empty = adapter.getItemCount() == 0;
        boolean unconnected = empty && RecyclerViewEmptySupport.hasConnectionProblem(recyclerView);
        setVisible(RecyclerViewEmptySupport.getLoadingView(recyclerView), false);
        setVisible(RecyclerViewEmptySupport.getUnConnectView(recyclerView), unconnected);
        setVisible(RecyclerViewEmptySupport.getEmptyView(recyclerView), empty && !unconnected);
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
