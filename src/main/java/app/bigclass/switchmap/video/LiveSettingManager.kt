/*
 * Keeps one LiveSettingConfig in MMKV-backed storage under the key big_class_setting_config,
 * starting from a default config. Each setter reads the stored config, changes one field and
 * assigns the object back through the delegate.
 */
package app.bigclass.switchmap.video

import app.ext2.MmkvPropertyDelegate
import com.valvoza.student.ui.bigclass.video.BeautyConfig
import com.valvoza.student.ui.bigclass.video.LiveSettingConfig

object LiveSettingManager {
    private val settingDelegate =
        MmkvPropertyDelegate("big_class_setting_config", LiveSettingConfig(), LiveSettingConfig::class.java)

    private var settingInfo: LiveSettingConfig by settingDelegate
    fun getSettingConfig(): LiveSettingConfig {
        return settingInfo
    }

    fun resetSettings() {
        // Replaces the stored config with a fresh default instance.
        settingInfo = LiveSettingConfig()
    }

    fun setBeauty(beauty: BeautyConfig) {
        // Assigning the changed object back runs the delegate's setter. Mutating the object
        // without this assignment would never call that setter.
        settingInfo = settingInfo.also { it.beauty = beauty }
    }

    fun setCameraOpen(isOpen: Boolean) {
        settingInfo = settingInfo.also { it.cameraOpen = isOpen }
    }

    fun setBackOpen(isOpen: Boolean) {
        settingInfo = settingInfo.also { it.backOpen = isOpen }
    }

    fun setMicroOpen(isOpen: Boolean) {
        settingInfo = settingInfo.also { it.microOpen = isOpen }
    }

    fun setMirrorOpen(isOpen: Boolean) {
        settingInfo = settingInfo.also { it.mirrorOpen = isOpen }
    }
}
