/*
 * Runs a MediaDetailTask2 on its own thread after a 1.5-second pause, unless the request id is -1.
 */
package app.detail.launch;

import com.caldenor.prisaria.MediaDetailTask2;

public final class DelayedRunner extends Thread {
    public final long requestId;
    public final MediaDetailTask2 action;

    public DelayedRunner(long requestId, MediaDetailTask2 action) {
        this.requestId = requestId;
        this.action = action;
    }

    @Override
    public final void run() {
        super.run();
        try {
            sleep(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // An interrupt only prints the trace; the id check and the run still follow.
        if (requestId != -1) action.run();
    }
}
