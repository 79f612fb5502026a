/*
 * One-method hook signalling a watermark change without passing new values.
 */
package player.watermark

internal interface WatermarkCallback {

    fun onWatermarkChanged()
}
