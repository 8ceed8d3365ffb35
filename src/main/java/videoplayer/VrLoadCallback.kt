package videoplayer

/** Told when a VR item's playlist could not be loaded into the VR view: the failure is logged. */
object VrLoadCallback : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        e.printStackTrace()
    }
}
