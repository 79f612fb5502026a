package com.valvoza.student.ui.bigclass.video

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** The classroom's stored device settings (LiveSettingManager keeps them in MMKV). */
@Parcelize
class LiveSettingConfig(
    var microOpen: Boolean = true,
    var cameraOpen: Boolean = true,
    var backOpen: Boolean = false,
    var mirrorOpen: Boolean = false,
    var beauty: BeautyConfig = BeautyConfig()
) : Parcelable {
    val isCameraOpen get() = cameraOpen
    val isBackOpen get() = backOpen
    val isMirrorOpen get() = mirrorOpen
}

/** Beauty filter settings: on/off, style index and the three levels (0–9). */
@Parcelize
class BeautyConfig(
    var isEnable: Boolean = false,
    var style: Int = 1,
    var whiteningLevel: Int = 7,
    var beautyLevel: Int = 7,
    var ruddyLevel: Int = 7
) : Parcelable
