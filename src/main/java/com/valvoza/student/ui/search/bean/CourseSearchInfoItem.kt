/*
 * Parcelable data for one course search hit. It extends BaseSearchInfoItem and is the element type
 * of CourseSearchInfo's courseInfoList.
 */
package com.valvoza.student.ui.search.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class CourseSearchInfoItem(val appId: String,
                                         val shopName: String,
                                         val shopLogo: String,
                                         val resourceType: Int,
                                         val resourceName: String,
                                         val resourceCount: Int,
                                         val finishedState: Int,
                                         val imgUrl: String,
                                         val isavailable: Boolean,
                                         val resourceId: String,
                                         val contentAppId: String,
                                         val jumpUrl: String,
                                         val isDeleted: Boolean = false,
                                         val searchContent: String,
                                         val cUserId: String) : BaseSearchInfoItem(), Parcelable
