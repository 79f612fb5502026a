/*
 * Parcelable drawing-board settings: whether drawing is enabled, off by default, and a pen
 * configuration.
 */
package com.valvoza.student.ui.bigclass.board

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class LiveBoardConfig(
    var isDrawEnable: Boolean = false,
    var penConfig: LivePenConfig = LivePenConfig()
) : Parcelable
