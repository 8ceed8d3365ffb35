package com.caldenor.prisaria;

import android.content.Intent;

import app.dialog2.NoticeListener;

public final class DigestContentCallback implements NoticeListener {

    public final DigestContentActivity host;

    public DigestContentCallback(DigestContentActivity host) {
        this.host = host;
    }

    /**
     * skipNextLoad is set before the login screen starts. The result comes back under
     * requestCodeLogin.
     */
    @Override
    public final void onConfirm() {
        host.skipNextLoad = true;
        host.startActivityForResult(new Intent(host.mContext, LoginActivity.class), host.getRequestCodeLogin());
    }

    /**
     * Cancel skips login and reloads the same digest from the fields already held, marking
     * skipNextLoad.
     */
    @Override
    public final void onCancel() {
        host.skipNextLoad = true;
        DigestContentActivity activity = host;
        activity.loadDigestData(activity.mContext,
                activity.isEditorMode(),
                activity.digestId,
                host.getProductId(),
                activity.getEditorTime(),
                activity.getEditorStatus(),
                activity.trendsItem);
    }
}
