package callbacks;

import app.dialog2.ResultCallback2;

import com.caldenor.prisaria.SubscribeWebViewClient;

/**
 * OK on the T Star subscribe result dialog: whatever the status, the subscribe page is done and
 * closes.
 */
public final class SubscribeResultCallback implements ResultCallback2 {
    public final SubscribeWebViewClient client;

    public SubscribeResultCallback(SubscribeWebViewClient client) {
        this.client = client;
    }

    @Override
    public void onResult(int subscribeStatus) {
        client.subscribeActivity.finish();
    }
}
