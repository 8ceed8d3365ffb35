package app.worker;

/** A piece of work handed over as a task's result; the listener that receives it runs it. */
public interface Worker {
    void execute();
}
