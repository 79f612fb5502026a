/*
 * A Parcelable course record, with @Keep, that the chooser receives in its input list and returns
 * in its result.
 */
package com.valvoza.manager.ui.choosecourse.api

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class CourseItem(
    var courseId: String = "",
    var courseType: Int = -1,
    var courseImgUrl: String = "",
    var courseTitle: String = "",
    var isChecked: Boolean = false
) : Parcelable
