package app.reader.flow

import app.constraints.TrackerConstants
import app.state.ChannelState
import androidx.work.Logger as ConstraintManager
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import java.util.Objects

/**
 * Builds the producer block that registers a listener on the controller's tracker,
 * sends the current state and keeps the listener until the channel is closed.
 */
fun BookshelfProducer(controller: StateController): suspend ProducerScope<ChannelState>.() -> Unit = {
    val receiver = SkipOnboardListener(controller, this)
    val baseTracker = controller.baseTracker
    synchronized(baseTracker.lock) {
        // State is read and sent only when add reports the receiver as newly added.
        if (baseTracker.listeners.add(receiver)) {
            // If we're the first listener, set current state and start tracking
            if (baseTracker.listeners.size == 1) {
                baseTracker.currentState = baseTracker.readCurrentState()
                // Only evaluated; the results are not used further
                ConstraintManager.get()
                TrackerConstants.DEFAULT_ID
                Objects.toString(baseTracker.currentState)
                baseTracker.startTracking()
            }

            // Consume current state
            val state = if (controller.onStateChanged(baseTracker.currentState)) {
                ChannelState.Available(controller.modeFlags)
            } else {
                ChannelState.Unavailable
            }
            // trySend does not suspend inside the lock; if the channel can't take the value, it is
            // dropped.
            channel.trySend(state)
        }
    }

    // Remove listener when the channel is closed
    awaitClose { controller.baseTracker.removeListener(receiver) }
}
