/*
 * A RecyclerView holding optional empty, loading and no-connection placeholder views, exposed
 * through static getters for its EmptyDataObserver. setAdapter registers that observer and fires
 * it at once so the placeholders match the new adapter. hasConnectionProblem combines the
 * downloader's network check with the last HTTP response code.
 */
package com.caldenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import app.download.BookDownloader;
import app.network.api.NetConnector;

public class RecyclerViewEmptySupport extends RecyclerView {
    /**
     * Set by the first non-null adapter; after that, later adapters are not registered with the
     * observer.
     */
    boolean isRegister = false;
    private RecyclerView.AdapterDataObserver emptyObserver = new EmptyDataObserver(this);
    private View mEmptyView;
    private View mLoadingView;
    
    private View mUnConnectView;
    
    public RecyclerViewEmptySupport(final Context context) {
        super(context);
    }
    
    public static View getEmptyView(RecyclerViewEmptySupport recyclerViewEmptySupport) {
        return recyclerViewEmptySupport.mEmptyView;
    }
    
    public static View getLoadingView(RecyclerViewEmptySupport recyclerViewEmptySupport) {
        return recyclerViewEmptySupport.mLoadingView;
    }
    
    public static View getUnConnectView(RecyclerViewEmptySupport recyclerViewEmptySupport) {
        return recyclerViewEmptySupport.mUnConnectView;
    }
    
    /**
     * True when the device is offline or the last recorded response code is anything other than
     * 200.
     */
    public static boolean hasConnectionProblem(RecyclerViewEmptySupport recyclerViewEmptySupport) {
        return !BookDownloader.getInstance().isNetworkConnected(recyclerViewEmptySupport.getContext()) || NetConnector.lastResponseCode != 200;
    }
    
    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null && !this.isRegister) {
            adapter.registerAdapterDataObserver(this.emptyObserver);
            this.isRegister = true;
        }
        // Fired even for a null adapter so the placeholders reflect the initial state.
        this.emptyObserver.onChanged();
    }
    
    public void setEmptyView(View emptyView) {
        this.mEmptyView = emptyView;
    }
    
    /**
     * The loading view is shown when there is no adapter or it has zero items, and the empty and
     * no-connection views are hidden in every case.
     */
    public void setLoadingView(View view) {
        this.mLoadingView = view;
        if (this.getAdapter() == null || this.getAdapter().getItemCount() == 0) {
            this.mLoadingView.setVisibility(View.VISIBLE);
        }
        
        if (this.mEmptyView != null) {
            this.mEmptyView.setVisibility(View.GONE);
        }
        
        if (this.mUnConnectView != null) {
            this.mUnConnectView.setVisibility(View.GONE);
        }
        
    }
    
    public void setUnConnectView(View view) {
        this.mUnConnectView = view;
    }
    
    public RecyclerViewEmptySupport(final Context context, final AttributeSet set) {
        super(context, set);
    }
    
    public RecyclerViewEmptySupport(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
    }
}
