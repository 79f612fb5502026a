/*
 * Groups the R resource ids the learning center uses under nested objects, each constant holding
 * one resource of R. R is not imported, so it is the R class of this package, and as const vals
 * the ids are inlined wherever they are used. The groups are split by name rather than strictly by
 * kind: IntId, ViewIds and id all hold view ids, IntRes holds layouts, and colours and drawables
 * each span two objects.
 */
package com.valvoza.student.ui.learning.center


/** The resource names the code reaches through AppRes: the same-named resource of R (file names in lower snake case). */
object AppRes {
    /**
     * Status and time colours come in active and normal pairs, next to the divider,
     * collapsed-scroll and theme colours.
     */
    object ColorRes {
        const val divider_color = R.color.divider_color
        const val shape_nsv_collapsed = R.color.shape_nsv_collapsed
        const val status_active = R.color.status_active
        const val status_normal = R.color.status_normal
        const val theme_color = R.color.theme_color
        const val time_active = R.color.time_active
        const val time_normal = R.color.time_normal
    }
    /**
     * Filter colours come in normal and selected pairs, each with a background and a text colour.
     * The confirm, scroll-background and refresh-header colours sit alongside them.
     */
    object ColorRes2 {
        const val colorConfirm = R.color.colorConfirm
        const val filter_normal_bg = R.color.filter_normal_bg
        const val filter_normal_text = R.color.filter_normal_text
        const val filter_selected_bg = R.color.filter_selected_bg
        const val filter_selected_text = R.color.filter_selected_text
        const val nsv_background = R.color.nsv_background
        const val refresh_header_bg = R.color.refresh_header_bg
    }
    /**
     * A single drawable; the other two live in DrawableRes2.
     */
    object DrawableRes {
        const val default_cover = R.drawable.default_cover
    }
    /**
     * defaultLogo is the one drawable constant whose name differs from its resource, default_logo.
     */
    object DrawableRes2 {
        const val defaultLogo = R.drawable.default_logo
        const val ic_default_shop_logo = R.drawable.ic_default_shop_logo
    }
    /**
     * These also hold view ids, like ViewIds and id; the same id reached through any of them has
     * the same value.
     */
    object IntId {
        const val center_image_view = R.id.center_image_view
        const val learning_center_bottom_click = R.id.learning_center_bottom_click
        const val learning_center_waterfall_flow = R.id.learning_center_waterfall_flow
        const val nsv = R.id.nsv
        const val nsv_out = R.id.nsv_out
        const val round_image_view = R.id.round_image_view
        const val tab_layout = R.id.tab_layout
        const val view_pager = R.id.view_pager
    }
    /**
     * Despite the group's name, these are layout resources: two activities, four dialogs, a
     * fragment, items and views. layoutShortcutAdd is the one name here that differs from its
     * file, layout_shortcut_add.
     */
    object IntRes {
        const val activity_all_courses = R.layout.activity_all_courses
        const val activity_learning_center = R.layout.activity_learning_center
        const val dialog_course_unlock_list = R.layout.dialog_course_unlock_list
        const val dialog_more_operate = R.layout.dialog_more_operate
        const val dialog_shortcut = R.layout.dialog_shortcut
        const val fragment_learning = R.layout.fragment_learning
        const val item_bottom = R.layout.item_bottom
        const val item_course_calendar = R.layout.item_course_calendar
        const val item_discover_circle = R.layout.item_discover_circle
        const val item_filter = R.layout.item_filter
        const val layoutShortcutAdd = R.layout.layout_shortcut_add
        const val view_bottom_container_new = R.layout.view_bottom_container_new
        const val view_bottom_waterfall_flow_container = R.layout.view_bottom_waterfall_flow_container
    }
    /**
     * Labels for the in-progress, not-started and finished states of courses and lives, and for
     * the two item types.
     */
    object StringRes {
        const val course_in_progress = R.string.course_in_progress
        const val course_not_started = R.string.course_not_started
        const val finished = R.string.finished
        const val live_in_progress = R.string.live_in_progress
        const val live_not_started = R.string.live_not_started
        const val type_course = R.string.type_course
        const val type_live = R.string.type_live
    }
    /**
     * The largest id group. Each name keeps the spelling of its layout id, from ShortcutShopLogo
     * to tv_type, so each constant matches R.id exactly. Ids that sound alike, such as cancel and
     * cancelBtn or iv_back and ivBack, are separate resources.
     */
    object ViewIds {
        const val ShortcutShopLogo = R.id.ShortcutShopLogo
        const val app_bar_layout = R.id.app_bar_layout
        const val bottom_container = R.id.bottom_container
        const val calendar_all_time = R.id.calendar_all_time
        const val cancel = R.id.cancel
        const val cancelBtn = R.id.cancelBtn
        const val cdl_container = R.id.cdl_container
        const val cl_iv_logo = R.id.cl_iv_logo
        const val cl_root = R.id.cl_root
        const val cl_tv_shop_name = R.id.cl_tv_shop_name
        const val closeIv = R.id.closeIv
        const val closeShortcut = R.id.closeShortcut
        const val confirmBtn = R.id.confirmBtn
        const val courseRv = R.id.courseRv
        const val courseTabLayout = R.id.courseTabLayout
        const val courseViewPager = R.id.courseViewPager
        const val coverBlue = R.id.coverBlue
        const val dp = R.id.dp
        const val filter_all = R.id.filter_all
        const val filter_rv = R.id.filter_rv
        const val fragmentContainer = R.id.fragmentContainer
        const val ignoreCb = R.id.ignoreCb
        const val immediatelyAdd = R.id.immediatelyAdd
        const val ivBack = R.id.ivBack
        const val ivCover = R.id.ivCover
        const val ivLogout = R.id.ivLogout
        const val ivShareIcon = R.id.ivShareIcon
        const val iv_back = R.id.iv_back
        const val iv_bg = R.id.iv_bg
        const val iv_by_arrows_open = R.id.iv_by_arrows_open
        const val iv_cover = R.id.iv_cover
        const val iv_lock = R.id.iv_lock
        const val iv_shop_logo = R.id.iv_shop_logo
        const val iv_state_arrows_open = R.id.iv_state_arrows_open
        const val iv_status = R.id.iv_status
        const val lay_lock_cover = R.id.lay_lock_cover
        const val learningCenterAllCourseLayout = R.id.learningCenterAllCourseLayout
        const val llSearchHead = R.id.llSearchHead
        const val lnv_status = R.id.lnv_status
        const val qmulShortcut = R.id.qmulShortcut
        const val qs = R.id.qs
        const val rl_top_bar = R.id.rl_top_bar
        const val shopJoin = R.id.shopJoin
        const val shopLogo = R.id.shopLogo
        const val shortcutTitle = R.id.shortcutTitle
        const val srl_by = R.id.srl_by
        const val srl_state = R.id.srl_state
        const val srl_teacher = R.id.srl_teacher
        const val thirdFl = R.id.thirdFl
        const val tipsTv = R.id.tipsTv
        const val tvMoveRecycleBin = R.id.tvMoveRecycleBin
        const val tvTop = R.id.tvTop
        const val tv_by = R.id.tv_by
        const val tv_info = R.id.tv_info
        const val tv_name = R.id.tv_name
        const val tv_recently_learn = R.id.tv_recently_learn
        const val tv_shop_name = R.id.tv_shop_name
        const val tv_state = R.id.tv_state
        const val tv_status = R.id.tv_status
        const val tv_title = R.id.tv_title
        const val tv_type = R.id.tv_type
    }
    /**
     * Named in lower case like R's own inner class. It holds only the select-all checkbox,
     * sflManager and the label id.
     */
    object id {
        const val cb_select_all = R.id.cb_select_all
        const val sflManager = R.id.sflManager
        const val tv_label = R.id.tv_label
    }
    /**
     * The only mipmap reached through AppRes.
     */
    object mipmap {
        const val ic_manage = R.mipmap.ic_manage
    }
}
