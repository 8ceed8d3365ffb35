package app.digest;

import android.os.Message;

// Waits two seconds, then sends message 1 (mode 0) or 2 (other modes) to the host's page handler
// (callback, which jumps from a wrap-around copy to its real banner).
public final class DelayedMessageTask implements Runnable {

    public final int mode;

    public final BannerPageListener owner;

    public DelayedMessageTask(BannerPageListener host, int mode) {
        this.mode = mode;
        owner = host;
    }

    @Override
    public final void run() {
        // Each mode sleeps on the calling thread, so the task must not run on the main thread. An
        // interrupt skips the message and only prints the trace.
        switch (mode) {
            case 0: {
                try {
                    Thread.sleep(2000);
                    Message msg = new Message();
                    msg.what = 1;
                    owner.host.callback.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            default:
                try {
                    Thread.sleep(2000);
                    Message msg = new Message();
                    msg.what = 2;
                    owner.host.callback.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
