package app.account

/**
 * Confirm action of the x86 notice dialog: nothing more to do once the dialog closes.
 */
object OnboardSkipListener : () -> Unit {
    override fun invoke() {
    }
}
