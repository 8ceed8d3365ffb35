package app.state

/** What a constraint tracker reports on its channel: the constraint holds back work with a reason, or not. */
sealed class ChannelState {
    class Available(@JvmField val modeFlags: Int) : ChannelState()

    object Unavailable : ChannelState()
}
