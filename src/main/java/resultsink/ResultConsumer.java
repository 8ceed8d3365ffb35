package resultsink;

import source.TaskCallback;

/** Receives a pending result through its dispatcher. */
public class ResultConsumer {
    public TaskCallback dispatcher;
}
