/*
 * Full-screen host for a ComplaintWeb, opened through launch() with appId, launch URL and an
 * optional title as extras. initData reads those extras, sets up the title bar so back closes the
 * screen, then builds and starts the web inside webLayout. Activity results and key presses are
 * passed to the web first, and key presses fall back to default handling when the web does not
 * consume them.
 */
package com.valvoza.student.ui.downloadcoursedata.web

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.widget.RelativeLayout
import com.valvoza.base.tools.app.initCatching
import com.valvoza.base.tools.app.optional
import com.valvoza.base.tools.app.required
import com.valvoza.base.tools.ext.fitStatusBar
import com.valvoza.base.tools.ext.setupStatusBar
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.TitleBar
import com.valvoza.student.ui.downloadcoursedata.R
import org.jetbrains.anko.startActivity

class ComplaintWebActivity : BaseActivity() {
    companion object {
        private const val ARG_APP_ID = "appId"
        private const val ARG_LAUNCH_URL = "launchUrl"
        private const val ARG_TITLE = "title"

        /**
         * A null title is allowed and shows as empty text through orEmpty() in initData.
         */
        fun launch(activity: Context, appId: String, launchUrl: String, title: String? = "") {
            activity.startActivity<ComplaintWebActivity>(
                ARG_APP_ID to appId,
                ARG_LAUNCH_URL to launchUrl,
                ARG_TITLE to title
            )
        }
    }


    /**
     * Assigned only in initWeb. onActivityResult and onKeyDown read it, so they rely on initData
     * having reached initWeb.
     */
    private lateinit var web: ComplaintWeb


    private fun initWeb(appId: String, launchUrl: String) {
        web = ComplaintWeb(
            activity = this,
            appId = appId,
            launchUrl = launchUrl,
            webLayout = findViewById<RelativeLayout>(R.id.webLayout),
            topIndicatorEnabled = false
        )
        web.start()
    }

    override fun getLayoutId(): Int = R.layout.activity_complaint_web

    override fun initData() {
        initCatching {
            super.initData()
            setupStatusBar(this@ComplaintWebActivity)
            fitStatusBar(findViewById<TitleBar>(R.id.titleBar))
            val appId = required<String>(ARG_APP_ID)
            val launchUrl = required<String>(ARG_LAUNCH_URL)
            findViewById<TitleBar>(R.id.titleBar).setTitleText(optional<String?>(ARG_TITLE).orEmpty())
            findViewById<TitleBar>(R.id.titleBar).setOnTitleBarListener(TitleBarCallback(this))
            initWeb(appId, launchUrl)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs after super so the base activity sees the result first.
        web.dispatchActivityResult(requestCode, resultCode, data)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // A key the web consumes, for example back while it has history, returns true and skips
        // the default handling.
        return if (web.dispatchKeyEvent(keyCode, event)) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
}
