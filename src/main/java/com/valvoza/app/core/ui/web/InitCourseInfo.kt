/*
 * Holds nullable ids, titles, image URLs and video dimensions for a product, a resource and its
 * root; appid, key, resourceid and resourcetype are read-only.
 */
package com.valvoza.app.core.ui.web

import androidx.annotation.Keep

@Keep
data class InitCourseInfo(
    val appid: String?,
    val key: String?,
    var productid: String?,
    var producttype: String?,
    var product_img_url: String?,
    var product_title: String?,
    val resourceid: String?,
    val resourcetype: Int?,
    var resourceTitle: String?,

    var resourceImgUrl: String?,
    var rootid: String?,
    var roottype: String?,
    var sub_course_id: String?,
    var root_img_url: String?,
    var root_title: String?,
    var video_height: Double?,
    var video_width: Double?
)
