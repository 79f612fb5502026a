/*
 * Keeps the big-class live settings as one LiveSettingConfig stored through MmkvPropertyDelegate
 * under a fixed key, with a fresh LiveSettingConfig as the default. Every setter reads the config,
 * changes one field and assigns the object back.
 */
package app.torvotra.live.board

import app.ext2.MmkvPropertyDelegate
import com.valvoza.student.ui.bigclass.video.BeautyConfig
import com.valvoza.student.ui.bigclass.video.LiveSettingConfig

object BigClassSettings {

    private var settingInfo: LiveSettingConfig by MmkvPropertyDelegate(
        "big_class_setting_config",
        LiveSettingConfig(),
        LiveSettingConfig::class.java
    )



    fun getSettingInfo3(): LiveSettingConfig {
        return settingInfo
    }

    val instance get() = this

    /** The back camera is the one in use. */
    val isBackOpen get() = settingInfo.backOpen

    /**
     * Replaces the stored config with defaults, which drops the beauty settings and every switch.
     */
    fun resetSettings() {
        settingInfo = LiveSettingConfig()
    }

    /**
     * The assignment back is what passes the change to the delegate's setter. Changing the field
     * alone does not call it.
     */
    fun setBeauty(beauty: BeautyConfig) {
        val settings = settingInfo
        settings.beauty = beauty
        settingInfo = settings
    }

    fun setCameraOpen(cameraOpen: Boolean) {
        val settings = settingInfo
        settings.cameraOpen = cameraOpen
        settingInfo = settings
    }

    fun setBackOpen(backOpen: Boolean) {
        val settings = settingInfo
        settings.backOpen = backOpen
        settingInfo = settings
    }

    fun setMicroOpen(open: Boolean) {
        val settings = settingInfo
        settings.microOpen = open
        settingInfo = settings
    }

    fun setMirrorOpen(open: Boolean) {
        val settings = settingInfo
        settings.mirrorOpen = open
        settingInfo = settings
    }


}
