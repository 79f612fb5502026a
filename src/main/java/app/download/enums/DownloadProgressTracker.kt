/*
 * Tracks a download percentage clamped to -1..100 and passes each real change to the onUpdate
 * callback; state reads 1, 2 or 3 from that value.
 */
package app.download.enums

class DownloadProgressTracker(
    private val onUpdate: (Int) -> Unit
) {
    // -1: not started, 100: finished
    var progress: Int = -1
        private set

    // 1: not started, 2: in progress, 3: finished
    val state: Int
        get() = when {
            progress == -1 -> 1
            progress == 100 -> 3
            else -> 2
        }

    fun notifyUpdate() {
        onUpdate(progress)
    }

    fun setProgress(value: Int) {
        val newProgress = value.coerceIn(-1, 100)
        // Equal values skip the callback: after complete(), setProgress(150) clamps to 100 and
        // notifies nothing.
        if (progress == newProgress) return
        progress = newProgress
        notifyUpdate()
    }

    fun complete() = setProgress(100)
    fun reset() = setProgress(-1)
    fun updateProgress(value: Int) = setProgress(value)
}
