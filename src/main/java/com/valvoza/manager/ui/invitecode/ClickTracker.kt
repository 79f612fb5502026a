package com.valvoza.manager.ui.invitecode

import android.content.Context
import app.analytics.trackClickButton

/**
 * Reports an entry to the invite-code page.
 */
class ClickTracker {
    fun report(context: Context, url: String) = context.trackClickButton("page_button" to "邀请码列表", "page_url" to url)
}
