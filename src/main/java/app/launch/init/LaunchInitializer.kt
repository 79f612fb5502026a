package app.launch.init

/**
 * Start-up work that waits for the privacy consent. The application's own start (AppCore) has
 * run by then; the launch adds nothing to it.
 */
object LaunchInitializer {
    fun init() {}
}
