/*
 * Loads the red packet web page into the given view group for the current activity. A notify
 * handler built on the presenter is attached as the page's plugin.
 */
package app.redpack.popup

import android.view.ViewGroup
import app.galmenix.plugin.context.LiveContext
import app.redpack.handler.RedpackNotifyHandler
import com.lxj.xpopup.core.BasePopupView
import com.valvoza.teacher.ui.galmenix.redpack.sprite.RedpackPresenter
import com.valvoza.teacher.ui.galmenix.web.GalmeNixRedpackWeb
import com.valvoza.teacher.ui.galmenix.web.plugin.GalmeNixRedpackWebPlugin

/**
 * 抽红包 web 加载逻辑
 */
class RedpackWebHelper(
    private val pushContext: LiveContext,
    private val redpackPresenter: RedpackPresenter,
    private val viewGroup: ViewGroup,
    private val dialog: BasePopupView,
) {

    var url = "https://www.baidu.com"

    /**
     * Reads the presenter on every call, so the result follows the presenter's current URL.
     */
    fun getRedpackUrl(): String {
        return redpackPresenter.getRedpackUrl()
    }

    fun loadWeb() {
        // Each load gets its own handler over the same presenter.
        val notifyHandler = RedpackNotifyHandler(redpackPresenter)
        if (getRedpackUrl() != null) {
            // The presenter supplies both the load URL and the red packet URL at call time, and
            // the page is built inside viewGroup.
            GalmeNixRedpackWeb(
                amActivity = pushContext.activity,
                loadUrl = redpackPresenter.getLoadUrl(),
                url = redpackPresenter.getRedpackUrl(),
                redpackWebParent = viewGroup,
                plugin = GalmeNixRedpackWebPlugin(notifyHandler)
            ).run {
                load()
            }
        }
    }

    fun isCancelable(): Boolean {
        return false
    }

    fun onResume() {

    }

    fun onHide() {

    }

    fun onDestroy() {

    }
}
