/*
 * Carries the ids, titles and flags needed to open a lesson room as a Parcelable, with defaults
 * for the optional fields. Equality and hashing rest on lessonId alone, so options for one lesson
 * match in sets and maps whatever their room or roles.
 */
package com.valvoza.app.ui.common.api.service

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BigClassOptions(
    val isLivingRoomPage: Boolean = true,
    val lessonState: Int = 1,
    val isReviewEnable: Boolean = true,
    val classType: Int = 0,
    val classTitle: String = "",
    val lessonTitle: String,
    val imageUrl: String = "",
    val appId: String,
    val playUrl: String = "",
    val realUserId: String,
    val classId: String,
    val lessonId: String,
    val roomId: Int,
    var roles: MutableList<Int>,
    val isAllowEnterRoom: Boolean = true,
    val startTime: String = ""
) : Parcelable {

    // Two options are equal when they refer to the same lesson.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as BigClassOptions
        if (lessonId != other.lessonId) return false
        return true
    }

    override fun hashCode(): Int {
        // Matches equals, so reassigning or changing the mutable roles never moves an instance in
        // a hash set.
        return lessonId.hashCode()
    }
}
