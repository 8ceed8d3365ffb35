package source;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * The callbacks still waiting for a result, and the executor that runs their tasks; the executor
 * is shut down and dropped once no callback is left.
 */
public class TaskPool {
    public final List<TaskCallback> activeTasks = new ArrayList<>();
    public ExecutorService executor;
}
