package com.valvoza.student.ui.search


/** The resource names the code reaches through SearchResourceIds: the same-named resource of R (file names in lower snake case). */
object SearchResourceIds {
    object Image {
        const val placeholder_default = R.mipmap.placeholder_default
        const val placeholder_type11 = R.mipmap.placeholder_type11
    }
    object color {
        const val search_keyword_highlight = R.color.search_keyword_highlight
    }
    object id {
        const val courseDesc = R.id.courseDesc
        const val courseImg = R.id.courseImg
        const val courseLivingIcon = R.id.courseLivingIcon
        const val courseTitle = R.id.courseTitle
    }
    object layout {
        const val item_search_result = R.layout.item_search_result
    }
    object mipmap {
        const val ic_default_cover = R.mipmap.ic_default_cover
    }
}
