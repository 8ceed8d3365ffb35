package app.payment;

import app.bookcase3.MemberCenterLauncher;
import app.dialog2.BindCallback;
import app.task2.BackgroundTask;

/**
 * Callback of the device binding started by BackgroundTask 16: "go to member center" opens it
 * through the task's launcher.
 */
public final class AppRegistry implements BindCallback {
    public final BackgroundTask task;
    public final int kind;

    public AppRegistry(BackgroundTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void onGoMemberCenter() {
        ((MemberCenterLauncher) task.getOwner()).launch();
    }
}
