package com.valvoza.teacher.ui.galmenix.common.constants

import android.os.Build

/** A light (dark-icon) status bar needs Android 6.0. */
object SdkVersionConfig {
    fun minSdk() = Build.VERSION_CODES.M
}
