/*
 * The chooser's result, holding an isUpdate flag and the chosen courses, where chooseList can be
 * null even though it defaults to empty.
 */
package com.valvoza.manager.ui.choosecourse.api

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class CourseItemModel(
    var isUpdate: Boolean = false,
    var chooseList: List<CourseItem>? = emptyList()
) : Parcelable
