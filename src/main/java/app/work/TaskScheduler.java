package app.work;

public class TaskScheduler {
}
