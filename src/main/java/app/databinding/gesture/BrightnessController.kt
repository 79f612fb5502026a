/*
 * Reads and writes screen brightness at two levels: the system-wide SCREEN_BRIGHTNESS setting,
 * reached through a ContentResolver taken from the context once at construction, and a
 * per-Activity override set on that Activity's window attributes. System values use the 0~255
 * scale and are clamped before writing, while the window value is a separate float.
 */
package app.databinding.gesture

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.provider.Settings

class BrightnessController(
    var context: Context
) {
    val maxBrightness = 255

    private var resolver: ContentResolver = context.contentResolver

    /**
     * 获取系统亮度 0 ~ 255
     */
    fun getSystemBrightness(): Int {
        // Falls back to maxBrightness (255) when the setting is absent.
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, maxBrightness)
    }

    /**
     * 禁用系统亮度的自动调节
     */
    fun disableAutoBrightness() {
        try {
            // getInt without a default throws SettingNotFoundException when the mode is absent;
            // that case is only logged.
            val mode =
                Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE)
            if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                Settings.System.putInt(
                    resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
                )
            }
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * 设置窗口的 screenBrightness 改变一个Activity的亮度
     */
    fun setWindowBrightness(screenBrightness: Float, activity: Activity) {
        val window = activity.window
        val layoutParams = window.attributes
        // Reassigning window.attributes is what makes the window apply the new value.
        layoutParams.screenBrightness = screenBrightness
        window.attributes = layoutParams
    }

    /**
     * 设置 SCREEN_BRIGHTNESS 改变系统亮度 （真实的改变系统亮度）0 ~ 255
     */
    fun setSystemBrightness(brightness: Int) {
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, clampBrightness(brightness))
    }

    /**
     * 亮度范围处理 0~255
     */
    private fun clampBrightness(brightness: Int): Int {
        // Example: 300 becomes 255 and -5 becomes 0.
        return when {
            brightness < 0 -> 0
            brightness > 255 -> 255
            else -> brightness
        }
    }
}
