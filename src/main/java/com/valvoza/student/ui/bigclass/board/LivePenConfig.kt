package com.valvoza.student.ui.bigclass.board

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * The board pen the user picked: the tool (an index into PenSettings.penTypes) and, per tool, the colour index,
 * size level and line style kept for it.
 */
@Keep
@Parcelize
data class LivePenConfig(
    var penType: Int = 0,
    var isArrawLine: Boolean = false,
    var penColorList: ArrayList<Int> = arrayListOf(0, 0, 0, 0, 0, 0, 0),
    var penSizeList: ArrayList<Int> = arrayListOf(0, 0, 0, 0, 0, 0, 0),
    var lineList: ArrayList<Int> = arrayListOf(1, 1, 1, 1, 1, 1, 1)
) : Parcelable
