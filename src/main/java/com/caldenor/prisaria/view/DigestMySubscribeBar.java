/*
 * Subscribe bar that inflates its layout into itself and exposes the send button for a click
 * listener and an enabled style. The one-argument constructor inflates right away, while XML
 * inflation goes through onFinishInflate, so each path inflates once.
 */
package com.caldenor.prisaria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caldenor.prisaria.R;

import app.bookdetail.ui.StyleUtils;

public class DigestMySubscribeBar extends RelativeLayout {

    private RelativeLayout rlDigestSubscribeBar;
    private ImageView ivMobileBg;
    private Button btnSendMySubscribe;

    public DigestMySubscribeBar(Context context) {
        super(context);
        init();
    }

    public DigestMySubscribeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DigestMySubscribeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        inflate(getContext(), R.layout.digest_my_subscribebar, this);

        rlDigestSubscribeBar = findViewById(R.id.rl_digest_subscribe_bar);
        ivMobileBg = findViewById(R.id.iv_mobile_bg);
        btnSendMySubscribe = findViewById(R.id.btn_send_my_subscribe);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    public void setButtonSubcribeClick(View.OnClickListener onClickListener) {
        // Before init the button is null, so a listener set this early is ignored instead of
        // failing.
        if (btnSendMySubscribe == null) {
            return;
        }
        btnSendMySubscribe.setOnClickListener(onClickListener);
    }

    public void changeButtomStatus(boolean isEnabled) {
        // Unlike setButtonSubcribeClick, this has no null check, so init must have run first.
        StyleUtils.styleButtonTheme(getContext(), isEnabled, btnSendMySubscribe);
    }
}
