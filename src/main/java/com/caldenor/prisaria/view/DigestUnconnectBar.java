/*
 * Dismissible bar that inflates its layout in every constructor. The close icon hides the inner
 * bar, and showUnConnectStatus shows it again.
 */
package com.caldenor.prisaria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caldenor.prisaria.R;

public class DigestUnconnectBar extends RelativeLayout {

    private RelativeLayout rlDigestSubscribeBar;
    private Button btnSendMySubscribe;
    private ImageView ivClose;

    public DigestUnconnectBar(Context context) {
        super(context);
        init();
    }

    public DigestUnconnectBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DigestUnconnectBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.digest_unconnect_bar, this);

        rlDigestSubscribeBar = findViewById(R.id.rl_digest_subscribe_bar);
        ivClose = findViewById(R.id.iv_close);
        // Hides only the inner layout, so the outer view stays in place and the bar can be shown
        // again.
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                rlDigestSubscribeBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Every constructor already ran init, so this guard prevents a second inflation.
        if (ivClose == null) {
            init();
        }
    }

    public void showUnConnectStatus() {
        // Relies on init having run, which every constructor does.
        rlDigestSubscribeBar.setVisibility(View.VISIBLE);
    }
}
