/*
 * Shows an HTML description from the "desc_content" extra in an AgentWeb view placed inside
 * kld_web_detail_layout. Before loading, HtmlImageSizer.fitImages rewrites the HTML's image
 * sizing, and SingleColumnWebSettings forces single-column layout at fixed text zoom. The web
 * view's destroy and key handling are forwarded to mAgentWeb, so initData must have run before
 * onDestroy or onKeyDown.
 */
package com.valvoza.merchant.ui.knowledge

import android.view.KeyEvent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import app.log.logDebugTagged
import app.ext2.StatusBarUtils
import app.ext2.contextColor
import app.ext2.onClick
import app.download.model.HtmlImageSizer
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebSettingsImpl
import com.just.agentweb.IAgentWebSettings
import com.valvoza.base.ui.base.BaseActivity
import kotlinx.android.synthetic.main.kld_activity_detail.*

class KnowDetailActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.kld_activity_detail

    // Assigned only in initData; onDestroy and onKeyDown read it unguarded.
    lateinit var mAgentWeb: AgentWeb

    override fun initData() {
        StatusBarUtils.setTransparent(this)
        // The status bar is made transparent, so contentView gets padding to keep content out from
        // under it.
        StatusBarUtils.addStatusBarPadding(this, contentView)

        val contentHtml = intent.getStringExtra("desc_content")
        // LayoutParams(-1, -1) means match parent in both directions.
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(kld_web_detail_layout, LinearLayout.LayoutParams(-1, -1))
            .useDefaultIndicator(this.contextColor(com.valvoza.merchant.core.R.color.appc_blue_10))
            .setAgentWebWebSettings(SingleColumnWebSettings())
            .createAgentWeb()
            .ready().get()
        // A null base URL loads the HTML with no origin; a missing extra makes the non-null
        // assertion throw.
        mAgentWeb.urlLoader.loadDataWithBaseURL(null, HtmlImageSizer.fitImages(contentHtml!!), "text/html", "utf-8", null)
        logDebugTagged("the content Html = ${HtmlImageSizer.fitImages(contentHtml)}","contentHtml12")

        kld_close_tip_img.onClick {
            kld_edit_tip_layout.visibility = View.GONE
        }
    }

    class SingleColumnWebSettings :AgentWebSettingsImpl(){
        override fun toSetting(webView: WebView?): IAgentWebSettings<*> {
            // The base settings are applied first, so the two overrides below take effect after
            // them.
            val toSetting = super.toSetting(webView)
            webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            // Fixes text scaling at 100 percent.
            webSettings.textZoom = 100
            return toSetting
        }
    }

    override fun onDestroy() {
        // Tears down the web view before the activity's own destroy runs.
        mAgentWeb.webLifeCycle.onDestroy()
        super.onDestroy()


    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // True means AgentWeb consumed the key; only otherwise does the activity's default
        // handling run.
        return if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            true
        } else super.onKeyDown(keyCode, event)
    }
}
