package com.valvoza.student.ui.shopmain


/** The resource names the code reaches through ShopMainR: the same-named resource of R (file names in lower snake case). */
object ShopMainR {
    object DimenRes {
        const val textDisabled = R.color.textDisabled
        const val textEnabled = R.color.textEnabled
    }
    object DrawableRes {
        const val defaultImage = R.drawable.default_image
        const val defaultShopCover = R.drawable.default_shop_cover
        const val homeworkCover = R.drawable.homework_cover
    }
    object IdRes {
        const val ivCover = R.id.ivCover
        const val ivShopLogo = R.id.ivShopLogo
        const val iv_logo = R.id.iv_logo
        const val livingLogo = R.id.livingLogo
        const val livingMsgRed = R.id.livingMsgRed
        const val shopCover = R.id.shopCover
        const val shopName = R.id.shopName
        const val tabLayout = R.id.tabLayout
        const val tbBar = R.id.tbBar
        const val tvAuthor = R.id.tvAuthor
        const val tvContentName = R.id.tvContentName
        const val tvCourseCount = R.id.tvCourseCount
        const val tvCourseDetail = R.id.tvCourseDetail
        const val tvCourseState = R.id.tvCourseState
        const val tvTitle = R.id.tvTitle
        const val tvType = R.id.tvType
        const val tvViewDetail = R.id.tvViewDetail
        const val viewPager = R.id.viewPager
    }
    object LayoutRes {
        const val itemMoreShop = R.layout.item_more_shop
        const val itemRemovedCourse = R.layout.item_removed_course
        const val itemRemovedShop = R.layout.item_removed_shop
        const val itemShop = R.layout.item_shop
    }
    object LayoutRes2 {
        const val activity_recycle_bin = R.layout.activity_recycle_bin
    }
}
