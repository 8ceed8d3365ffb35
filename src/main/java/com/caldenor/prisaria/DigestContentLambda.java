package com.caldenor.prisaria;

import app.download2.StringCallbackTask;

/**
 * Callback task tied to one DigestContentActivity. Its only state is that reference.
 */
public final class DigestContentLambda extends StringCallbackTask {
    public final DigestContentActivity activity;

    public DigestContentLambda(DigestContentActivity digestContentActivity) {
        super(1);
        this.activity = digestContentActivity;
    }
}
