package com.valvoza.app.sdk.recentlearn

import ui.context

/** The recent-learning records kept on the device. */
object RecentLearnManager {

    /** Drops the recent-learning database (RecentLearnDatabase's file). */
    fun clearRecentLearn() {
        context.deleteDatabase("xe-recent-learn.db")
    }
}
