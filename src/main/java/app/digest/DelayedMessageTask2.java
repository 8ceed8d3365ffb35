package app.digest;

import android.os.Message;

import com.caldenor.prisaria.PageEventListener;

/**
 * Waits two seconds, then sends a message to the HomeFragment page handler (delayedTask, which
 * jumps from a wrap-around copy to its real banner): what 1 for case 0,
 * what 2 for any other value.
 */
public final class DelayedMessageTask2 implements Runnable {
    public final int what;
    public final PageEventListener host;

    public DelayedMessageTask2(PageEventListener host, int n) {
        this.what = n;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (this.what) {
            case 0:
                try {
                    // The sleep blocks the calling thread for 2 s. A failed cast of host.target or
                    // an interrupted sleep is caught and printed, and no message is sent.
                    Thread.sleep(2000L);
                    Message message = new Message();
                    message.what = 1;
                    ((HomeFragment) this.host.getTarget()).delayedTask.sendMessage(message);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
            default:
                try {
                    Thread.sleep(2000L);
                    Message message = new Message();
                    message.what = 2;
                    ((HomeFragment) this.host.getTarget()).delayedTask.sendMessage(message);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
        }
    }
}
