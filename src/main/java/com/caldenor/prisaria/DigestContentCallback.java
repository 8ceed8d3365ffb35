package com.caldenor.prisaria;

import android.content.Intent;

import app.dialog2.NoticeListener;

public final class DigestContentCallback implements NoticeListener {

    public final DigestContentActivity host;

    public DigestContentCallback(DigestContentActivity host) {
        this.host = host;
    }

    /**
     * loginPending is set before the login screen starts. The result comes back under
     * loginRequestCode.
     */
    @Override
    public final void onConfirm() {
        host.loginPending = true;
        host.startActivityForResult(new Intent(host.mContext, LoginActivity.class), host.getRequestCodeLogin());
    }

    /**
     * Cancel skips login and reloads the same digest from the fields already held, marking
     * refreshPending.
     */
    @Override
    public final void onCancel() {
        host.refreshPending = true;
        DigestContentActivity activity = host;
        activity.loadContent(activity.getViewContext(),
                activity.digestId,
                host.getDigestSource(),
                activity.digestTitle,
                activity.digestCategory,
                activity.digestUrl,
                activity.digestType);
    }
}
