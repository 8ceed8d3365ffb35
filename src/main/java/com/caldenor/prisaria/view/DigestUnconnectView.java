/*
 * Error view shown when content cannot load. It inflates its layout with a fixed no-network title,
 * lets callers attach a reload listener, and picks a message based on the last response code and
 * connectivity.
 */
package com.caldenor.prisaria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.download.BookDownloader;
import app.network.api.NetConnector;

import com.caldenor.prisaria.R;

public class DigestUnconnectView extends RelativeLayout {
    private RelativeLayout rlDigestSubscribeBar;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView btnReload;

    public DigestUnconnectView(Context context) {
        super(context);
        init();
    }

    public DigestUnconnectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DigestUnconnectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        inflate(getContext(), R.layout.unconnect_view, this);

        rlDigestSubscribeBar = findViewById(R.id.rl_digest_subscribe_bar);
        tvTitle = findViewById(R.id.tv_title);
        // The title is fixed at construction, and only the content text changes later.
        tvTitle.setText(getResources().getString(R.string.dialog_nonetwork_title));
        tvContent = findViewById(R.id.tv_content);
        btnReload = findViewById(R.id.btn_reload);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Every constructor sets btnReload through init, so this check stops a second inflation.
        if (btnReload == null) {
            init();
        }
    }

    public void setReloadListener(View.OnClickListener onReLoad) {
        // Made clickable explicitly so the button responds to taps even if the layout leaves it
        // non-clickable.
        btnReload.setClickable(true);
        btnReload.setOnClickListener(onReLoad);
    }

    public void updateUnConnectMessage() {
        String message;
        // A 200 response or no network shows ResponseBodyLostError. Anything else, such as a 500
        // while connected, shows ServerError.
        if (NetConnector.lastResponseCode == 200 || !BookDownloader.getInstance().isNetworkConnected(getContext())) {
            message = getContext().getString(R.string.ResponseBodyLostError);
        } else {
            message = getContext().getString(R.string.ServerError);
        }
        tvContent.setText(message);
    }
}
