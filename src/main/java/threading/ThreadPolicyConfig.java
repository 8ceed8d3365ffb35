package threading;

/**
 * Settings for a worker thread: with strictMode on, network use on the thread kills the process.
 */
public final class ThreadPolicyConfig {
    public final boolean strictMode;

    public ThreadPolicyConfig(boolean strictMode) {
        this.strictMode = strictMode;
    }
}
