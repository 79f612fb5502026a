/*
 * These extensions store a new current value and raise the stored maximum only when the new value
 * exceeds it, returning true only then.
 */
package app.learn.progress

fun LearnProgress.updateProgress(newProgress: Int?): Boolean {
    // Out-of-range input changes nothing. For example, with maxProgress 40, an input of 30 sets
    // only progress and returns false, while 60 sets both and returns true.
    if (newProgress == null || newProgress < 0 || newProgress > 100) return false

    progress = newProgress

    if (newProgress <= maxProgress) return false

    maxProgress = newProgress

    return true
}

fun LearnProgress.updatePosition(newPosition: Long?): Boolean {
    if (newPosition == null || newPosition < 0) return false

    position = newPosition

    if (newPosition <= maxPosition) return false

    maxPosition = newPosition

    return true
}
