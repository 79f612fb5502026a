package com.valvoza.student.ui.discover.api

/** The discover page's tab container, as its host fragment drives it. */
interface DiscoverApi {
    /** Reloads the tab list and rebuilds the tabs when it changed. */
    fun update()

    /** Reloads the shown tab's page. */
    fun refresh()
}
