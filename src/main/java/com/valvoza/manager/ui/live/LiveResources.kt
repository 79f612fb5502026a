package com.valvoza.manager.ui.live

/** The live screens' resources under the names their code uses. */
object LiveResources {
    object ResLayout {
        val activityLiveManage = R.layout.live_activity_live_manage
    }

    object ResId {
        val topLayout = R.id.live_top_layout
        val titleBar = R.id.live_title_bar
        val createLiveButton = R.id.live_create_button
        val searchBar = R.id.live_search_bar
        val searchSpinner = R.id.live_search_spinner
        val liveTabLayout = R.id.live_tab_layout
        val liveViewPager = R.id.live_view_pager
    }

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

    object ResColor {
        val keywordBg = R.color.live_keyword_bg
        val keywordText = R.color.live_keyword_text
        val spinnerText = R.color.live_spinner_text
    }
}
