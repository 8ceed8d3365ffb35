package task;

/** A piece of work that can be run. */
public interface Runner {
    void run();
}
