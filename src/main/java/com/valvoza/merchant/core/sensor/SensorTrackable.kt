package com.valvoza.merchant.core.sensor

/**
 * A screen that reports its page properties with the screen-view event.
 */
interface SensorTrackable {
    fun sensorScreenViewTrackProperties(): Array<Pair<String, Any>>
}
