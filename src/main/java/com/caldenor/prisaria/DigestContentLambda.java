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

    // BackgroundTask2 kind 2 reads only activity; no result string is delivered to this task.
    @Override
    public void onResult(String success) {
    }
}
