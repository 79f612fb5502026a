package com.valvoza.student.ui.messagecenter


/** The resource names the code reaches through MessageCenterIds: the same-named resource of R (file names in lower snake case). */
object MessageCenterIds {
    object ColorRes {
        const val search_highlight = R.color.search_highlight
    }
    object color {
        const val course_info_highlight = R.color.course_info_highlight
    }
    object DrawableRes2 {
        const val default_course_cover = R.drawable.default_course_cover
        const val default_shop_logo = R.drawable.default_shop_logo
    }
    object IdRes {
        const val circleMessage = R.id.circleMessage
        const val courseCover = R.id.courseCover
        const val courseName = R.id.courseName
        const val courseType = R.id.courseType
        const val detail = R.id.detail
        const val entrance_desc = R.id.entrance_desc
        const val msgType = R.id.msgType
        /** The search page's input, which its layout (activity_base_search) and base activity name `searchLayout`. */
        const val search_input_layout = R.id.searchLayout
        const val shopLogo = R.id.shopLogo
        const val shopName = R.id.shopName
        const val title = R.id.title
    }
    object LayoutRes2 {
        const val item_circle_message = R.layout.item_circle_message
        const val item_course_message = R.layout.item_course_message
    }
}
