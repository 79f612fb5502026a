package app.startup.tasks

/**
 * Work the home page starts once it opens; no task of the first commit is left to run here.
 */
object StartupTasks {
    fun run() = Unit
}
