/*
 * Gathers the R ids the home code uses under nested objects named color, drawable, id and layout,
 * each constant holding the same-named resource. R is not imported, so it resolves to the R class
 * of this package. As const vals, the ids are inlined at each use.
 */
package com.valvoza.student.ui.home


/** The resource names the code reaches through HomeResources: the same-named resource of R (file names in lower snake case). */
object HomeResources {
    /**
     * The nested objects are lower case like R's own inner classes, so
     * HomeResources.color.text_live reads like R.color.text_live.
     */
    object color {
        const val text_divider = R.color.text_divider
        const val text_live = R.color.text_live
        const val text_secondary = R.color.text_secondary
    }
    object drawable {
        const val ic_course_title_tag = R.drawable.ic_course_title_tag
        const val img_load_error = R.drawable.img_load_error
        const val img_placeholder = R.drawable.img_placeholder
    }
    /**
     * Ids keep the camel case the layouts give them, such as coverBlue and rvLive, exactly as R
     * names them.
     */
    object id {
        const val cover = R.id.cover
        const val coverBlue = R.id.coverBlue
        const val itemline = R.id.itemline
        const val ivHead = R.id.ivHead
        const val ivTopIcon = R.id.ivTopIcon
        const val liveContainer = R.id.liveContainer
        const val livingAnim = R.id.livingAnim
        const val rvLive = R.id.rvLive
        const val tvCourseTitle = R.id.tvCourseTitle
        const val tvDesc = R.id.tvDesc
        const val tvMoreLive = R.id.tvMoreLive
        const val tvTime = R.id.tvTime
        const val tvTitle = R.id.tvTitle
        const val tvVerticalMore = R.id.tvVerticalMore
    }
    /**
     * Layout constants match their file names, so item_live_bottom_more stands for that layout
     * file.
     */
    object layout {
        const val item_live_bottom_more = R.layout.item_live_bottom_more
        const val item_living_course = R.layout.item_living_course
        const val item_my_course = R.layout.item_my_course
        const val item_view_more = R.layout.item_view_more
        const val view_live_list = R.layout.view_live_list
    }
}
