/*
 * Maps the live module's resource ids from R onto the names the live screens use, grouped into
 * layouts, view ids, strings, colors and drawables. Each property reads one R field. Several names
 * read the same resource, so changing that resource changes what every such name shows.
 */
package com.valvoza.manager.ui.live

/** The live screens' resources under the names their code uses. */
object LiveResources {
    /**
     * Layout names. Most drop the live_ prefix that the resource itself carries.
     */
    object ResLayout {
        /**
         * activityLiveManage is the one layout name in camel case; it reads
         * live_activity_live_manage.
         */
        val activityLiveManage = R.layout.live_activity_live_manage
        val dialog_live_common = R.layout.live_dialog_live_common
        val dialog_live_goto = R.layout.live_dialog_live_goto
        val item_live_way = R.layout.live_item_live_way
        val dialog_live_time = R.layout.live_dialog_live_time
        val dialog_live_start_time = R.layout.live_dialog_live_start_time
        val dialog_live_sell_way = R.layout.live_dialog_live_sell_way
        /**
         * layout_options_picker and layout_time_picker both read live_layout_picker. The options
         * picker and the time picker therefore share one layout and its view ids.
         */
        val layout_options_picker = R.layout.live_layout_picker
        val layout_time_picker = R.layout.live_layout_picker
    }

    /**
     * View ids. The first seven give live_-prefixed ids shorter camel-case names, and the rest
     * keep the resource's own name.
     */
    object ResId {
        val topLayout = R.id.live_top_layout
        val titleBar = R.id.live_title_bar
        val createLiveButton = R.id.live_create_button
        val searchBar = R.id.live_search_bar
        val searchSpinner = R.id.live_search_spinner
        val liveTabLayout = R.id.live_tab_layout
        val liveViewPager = R.id.live_view_pager
        val tv_title = R.id.tv_title
        val tv_content = R.id.tv_content
        val ctl_start_live_time = R.id.ctl_start_live_time
        val ctl_live_time = R.id.ctl_live_time
        val tv_start_live_content = R.id.tv_start_live_content
        val tv_time_alive = R.id.tv_time_alive
        val btn_confirm = R.id.btn_confirm
        val btn_cancel = R.id.btn_cancel
        val title_bar = R.id.title_bar
        val expandTodo = R.id.expandTodo
        val tv_expand_todo = R.id.tv_expand_todo
        val iv_expand_todo = R.id.iv_expand_todo
        val todoContain = R.id.todoContain
        val live_way_icon = R.id.live_way_icon
        val live_way_title = R.id.live_way_title
        val live_way_desc = R.id.live_way_desc
        val tv_action = R.id.tv_action
        val iv_action_wechat = R.id.iv_action_wechat
        val sll_action = R.id.sll_action
        val tv_cancel = R.id.tv_cancel
        val tv_confirm = R.id.tv_confirm
        val fl_time = R.id.fl_time
        val fl_date = R.id.fl_date
        val view_picker = R.id.view_picker
        val ll_picker = R.id.ll_picker
        val ll_date = R.id.ll_date
        val ll_time = R.id.ll_time
        val tv_date = R.id.tv_date
        val tv_time = R.id.tv_time
        val view_date = R.id.view_date
        val view_time = R.id.view_time
        val tv_free = R.id.tv_free
        val tv_pay = R.id.tv_pay
        val tv_encryption = R.id.tv_encryption
        val tv_assign_student = R.id.tv_assign_student
        val cancel = R.id.cancel
    }

    /**
     * Tab titles and search keywords come in matching sets: one entry for all plus one each for
     * state0, state1 and state2.
     */
    object ResString {
        val tabAll = R.string.live_tab_all
        val tabState0 = R.string.live_tab_state0
        val tabState1 = R.string.live_tab_state1
        val tabState2 = R.string.live_tab_state2
        val keywordAll = R.string.live_keyword_all
        val keywordState0 = R.string.live_keyword_state0
        val keywordState1 = R.string.live_keyword_state1
        val keywordState2 = R.string.live_keyword_state2
    }

    /**
     * confirm_highlight and text_selected both read live_theme, text_primary reads
     * live_text_normal, and text_secondary reads live_off_shelf. Changing one of those colors
     * restyles every name mapped onto it.
     */
    object ResColor {
        val keywordBg = R.color.live_keyword_bg
        val keywordText = R.color.live_keyword_text
        val spinnerText = R.color.live_spinner_text
        val confirm_highlight = R.color.live_theme
        val text_selected = R.color.live_theme
        val text_primary = R.color.live_text_normal
        val text_secondary = R.color.live_off_shelf
    }

    /**
     * Drawables keep their resource names. ic_expand_more and ic_expand_less are two separate
     * images.
     */
    object ResDrawable {
        val ic_expand_more = R.drawable.ic_expand_more
        val ic_expand_less = R.drawable.ic_expand_less
        val ic_live_way_default = R.drawable.ic_live_way_default
    }
}
