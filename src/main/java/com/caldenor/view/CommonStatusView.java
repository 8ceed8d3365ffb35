/*
 * Hosts a FrameLayout from normal_status_view and swaps what it holds between a loading view, an
 * empty-state view and a no-connection view with a retry callback. initViews runs first and leaves
 * only the loading view in the container. showEmpty, showUnconnect and showStatus with status 2 or
 * 3 each clear the container and add one newly built view; status 1 only removes the loading view.
 * contentContainer must be set before any of these calls, and the constructors see to that.
 */
package com.caldenor.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.caldenor.library.R;

import kotlin.jvm.functions.Function0;

public class CommonStatusView extends RelativeLayout {

    /**
     * Content parent found in the inflated layout; every state change adds children here or
     * removes them.
     */
    public FrameLayout contentContainer;
    public LoadingView loadingView;
    /**
     * Replaced by a new instance on every no-connection call, so an older instance gets no further
     * listener.
     */
    public UnconnectView unconnectView;

    public CommonStatusView(Context context) {
        super(context);
        initViews();
    }

    public CommonStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommonStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 设置显示的状态
     *
     * @param status        状态：1 加载中，2 无数据，3 无网络连接
     * @param emptyMessage  无数据时显示的信息
     * @param reloadListener 无网络时重新加载监听
     */
    public final void showStatus(int status, String emptyMessage, final Function0 reloadListener) {
        // Status 1 only takes loadingView out of the container and leaves any other child; status
        // values other than 1, 2 and 3 change nothing.
        if (status == 1) {
            contentContainer.removeView(loadingView);
            return;
        }
        if (status == 2) {
            // Same as showEmpty without an icon.
            showEmpty(emptyMessage, false);
            return;
        }
        // 无网络状态
        if (status == 3) {
            contentContainer.removeAllViews();
            // 重新获取listener监听
            unconnectView = new UnconnectView(getContext());
            // The Function0 is wrapped so that a null reloadListener makes the retry button do
            // nothing instead of throwing.
            unconnectView.setReloadListener(new RetriedListener() {
                @Override
                public void onRetriedClicked() {
                    if (reloadListener != null)
                        reloadListener.invoke();
                }
            });
            // Unlike showUnconnect, this path leaves the view's default background.
            contentContainer.addView(unconnectView);
            return;
        }
    }

    /**
     * 初始化View
     */
    public final void initViews() {
        // Runs from every constructor, and from onFinishInflate only if it has not run yet. It
        // leaves contentContainer holding only a new loading view.
        inflate(getContext(), R.layout.normal_status_view, this);
        contentContainer = (FrameLayout) findViewById(R.id.fl_inflate_view);

        loadingView = new LoadingView(getContext());

        EmptyView emptyView = new EmptyView(getContext());

        contentContainer.removeAllViews();
        contentContainer.addView(loadingView);
    }

    public final void clearContent() {
        // When either view is unset, initViews has not run and nothing is removed.
        if (loadingView != null && contentContainer != null) {
            contentContainer.removeAllViews();
        }
    }

    /**
     * 显示无内容状况
     *
     * @param emptyMessage
     */
    public final void showEmpty(String emptyMessage, boolean hasIcon) {
        // Each call builds a fresh EmptyView; the message and icon are applied after it is added.
        contentContainer.removeAllViews();
        EmptyView emptyView = new EmptyView(getContext());
        contentContainer.addView(emptyView);
        emptyView.setEmptyMessage(emptyMessage, hasIcon);
    }

    /**
     * 显示无网络连接，并且设置监听
     *
     * @param reloadListener
     */
    public final void showUnconnect(final Function0 reloadListener) {
        contentContainer.removeAllViews();
        unconnectView = new UnconnectView(getContext());
        // showStatus with status 3 builds the same view but does not set this white background.
        unconnectView.setBackgroundColor(Color.WHITE);
        unconnectView.setReloadListener(new RetriedListener() {
            @Override
            public void onRetriedClicked() {
                if (reloadListener != null)
                    reloadListener.invoke();
            }
        });
        contentContainer.addView(unconnectView);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        if (contentContainer == null) {
            initViews();
        }
    }
}
