package com.valvoza.manager.ui.invitecode

import android.content.Context
import app.analytics.trackViewPage

/**
 * Reports a view of the invite-code page.
 */
class PageTracker {
    fun report(context: Context, url: String) = context.trackViewPage("page_name" to "邀请码列表", "page_url" to url)
}
