package app.tracking.sensors

/**
 * A screen that reports its page properties with the screen-view event.
 */
interface SensorScreenTracker {
    fun sensorScreenViewTrackProperties(): Array<Pair<String, Any?>>
}
