/*
 * Calling start constructs an AppEnterTracker, whose init reports a cold entry and registers a
 * listener. Each call repeats both steps.
 */
package app.stats.track

object AppEnterTrackerStarter {
    /**
     * 初始化进入应用统计
     */
    fun start() {
        AppEnterTracker()
    }
}
