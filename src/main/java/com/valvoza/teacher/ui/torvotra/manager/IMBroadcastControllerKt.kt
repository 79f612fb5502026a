@file:JvmName("IMBroadcastControllerKt")

package com.valvoza.teacher.ui.torvotra.manager

import com.valvoza.base.tools.ext.ifNotBlank

fun String.globalCenterToast() {
    // Blank text shows nothing, and showToast's result is discarded.
    ifNotBlank { IMBroadcastController.showToast(this) }
}
