/*
 * Handles a retry tap on a status view. It clears the content container and shows a loading view
 * that is created on first use and reused afterwards. Only then does it run the supplied callback.
 * Both index branches do the same work.
 */
package com.caldenor.view;

import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RetryClickListener implements View.OnClickListener {
	public final int index;
	public final CommonStatusView statusView;
	public final Lambda callback;

	public RetryClickListener (CommonStatusView statusView, Function0 callback, int index) {
		this.index = index;
		switch (index){
			case 1:{
				this.statusView = statusView;
				this.callback = (Lambda) callback;
				return;
			}
			default:{
				this.statusView = statusView;
				this.callback = (Lambda) callback;
				return;
			}
		}
	}

	@Override
	public final void onClick (View view) {
		switch(index){
			case 0:{
				CommonStatusView statusView = this.statusView;
				Lambda callback = this.callback;
				statusView.contentContainer.removeAllViews();
				// The loading view is built with the unconnect view's context, so that view must
				// already exist.
				if (statusView.loadingView == null)
					statusView.loadingView = new LoadingView(statusView.unconnectView.getContext());
				statusView.contentContainer.addView(statusView.loadingView);
				((Function0)callback).invoke();
				return;
			}
			default:{
				CommonStatusView statusView = this.statusView;
				Lambda callback = this.callback;
				statusView.contentContainer.removeAllViews();
				if (statusView.loadingView == null)
					statusView.loadingView = new LoadingView(statusView.unconnectView.getContext());
				statusView.contentContainer.addView(statusView.loadingView);
				((Function0)callback).invoke();
				return;
			}
		}
	}
}
