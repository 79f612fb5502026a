/*
 * Holds a shop's name, icon and link for sharing a course.
 */
package app.qrcode

internal data class XSShareCourseItem(
    val shopName: String,
    val shopIcon: String,
    val link: String,
)
