package events;

/** Registered on an EventBus under an event name; callers ask nothing of it beyond the type. */
public interface EventListener {
}
