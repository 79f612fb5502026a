/*
 * Hosts a live-room web page in an activity whose title bar is fitted under a translucent status
 * bar. Callers launch it through start, which puts the app id, launch URL and title into the
 * intent. initData reads these values back, builds a LiveWebBridge and plugin around the app id,
 * and hands them to SLiveRoomWeb, which loads the URL. Activity results and key presses are then
 * passed on to that same SLiveRoomWeb instance.
 */
package com.valvoza.student.ui.slive.liveroom

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import app.ext2.StatusBarUtils
import app.liveweb.bridge.LiveWebBridge
import com.valvoza.base.tools.app.optional as getOptionalExtra
import com.valvoza.base.tools.app.getRequiredExtra
import com.valvoza.base.tools.app.initCatching as initCatchingWithFeedback
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.student.ui.slive.R
import com.valvoza.student.ui.slive.liveroom.web.SLiveRoomWeb
import com.valvoza.student.ui.slive.liveroom.web.plugins.SLiveRoomWebPlugin
import com.valvoza.student.ui.slive.model.SLiveShareMetadata as SLiveShareInfo
import kotlinx.android.synthetic.main.slive_activity_live_room_web.*
import org.jetbrains.anko.startActivity

class SLiveRoomWebActivity : BaseActivity() {

    /**
     * This is set only in initWeb, and onActivityResult and onKeyDown read it. Reading a lateinit
     * property before it is assigned throws.
     */
    private lateinit var web: SLiveRoomWeb

    companion object {
        const val LAUNCH_URL_KEY = "launchUrl"
        const val APP_ID_KEY = "appId"
        const val TITLE_KEY = "title"

        /**
         * title defaults to an empty string but may be passed as null, so initData reads it as an
         * optional extra.
         */
        fun start(activity: Activity, appId: String, launchUrl: String, title: String? = "") {
            activity.startActivity<SLiveRoomWebActivity>(
                APP_ID_KEY to appId,
                LAUNCH_URL_KEY to launchUrl,
                TITLE_KEY to title
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.slive_activity_live_room_web
    }

    override fun initData() {
        initCatchingWithFeedback {
            super.initData()

            StatusBarUtils.setTranslucent(this)
            StatusBarUtils.fitStatusBar(this, titleBar)

            val appId = getRequiredExtra<String>(APP_ID_KEY)
            val launchUrl = getRequiredExtra<String>(LAUNCH_URL_KEY)
            val title = getOptionalExtra<String>(TITLE_KEY)

            titleBar.setTitle(title)
            initWeb(appId, launchUrl)
        }
    }

    private fun initWeb(appId: String, launchUrl: String) {
        // The bridge, the share metadata and SLiveRoomWeb all receive the same appId.
        val liveBridge = LiveWebBridge(
            activity = this,
            appId = appId,
            shareInfo = SLiveShareInfo(appId)
        )

        web = SLiveRoomWeb(
            activity = this,
            appId = appId,
            url = launchUrl,
            webLayout = webLayout,
            webPlugin = SLiveRoomWebPlugin(liveBridge)
        )
        web.load()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        web.onActivityResult(requestCode, resultCode, data)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The web component gets the key first. If it returns true, the event counts as handled
        // and the activity's default handling is skipped.
        if (web.onKeyDown(keyCode, event)) return true
        return super.onKeyDown(keyCode, event)
    }
}
