package async;

import java.util.concurrent.Executor;

/** Kind 0: runs each continuation at once on the thread that completes the task. */
public final class ResultContinuation implements Executor {
    public final int kind;

    public ResultContinuation(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
