package com.valvoza.student.ui.circle.utils

import android.os.Parcelable
import androidx.annotation.Keep
import com.valvoza.student.ui.circle.bean.CircleItem
import kotlinx.android.parcel.Parcelize
import java.util.HashMap

/**
 * 将 HashMap 包装了一层，用于传递
 */
@Parcelize
@Keep
data class CircleList(
    var circleList: HashMap<String, CircleItem> = HashMap()
) : Parcelable
