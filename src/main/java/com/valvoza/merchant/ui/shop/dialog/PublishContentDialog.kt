/*
 * A bottom sheet, opened over the current top activity, lets the user pick a kind of content to
 * publish. When created, it shows the title and hides five text views, including the close text.
 * It then connects the video and live rows to the constructor callback. Each call passes a content
 * type and a dismiss lambda, so the caller decides when the sheet closes. The audio and column
 * rows only show a toast, and every view lookup goes through a per-instance cache keyed by view
 * id.
 */
package com.valvoza.merchant.ui.shop.dialog

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import app.ext2.hide
import app.ext2.onClick
import app.ext2.show
import com.valvoza.merchant.core.ui.sensors.SensorsHelper2
import com.valvoza.merchant.ui.shop.R

/**
 * Description : 发布内容
 */
class PublishContentDialog(
    var callBack: (contentType: Int, dismiss: () -> Unit) -> Unit
) : BottomPopupView(ActivityUtils.getTopActivity()) {

    override fun onCreate() {
        super.onCreate()
        // Cancels any toast that is still on screen so it does not overlap the sheet as it opens.
        ToastUtils.cancel()
        findCachedView<TextView>(R.id.tv_title)!!.show()
        findCachedView<TextView>(R.id.tv_video)!!.hide()
        findCachedView<TextView>(R.id.tv_text)!!.hide()
        findCachedView<TextView>(R.id.tv_audio)!!.hide()
        findCachedView<TextView>(R.id.tv_column)!!.hide()
        findCachedView<TextView>(R.id.tv_close)!!.hide()
        findCachedView<LinearLayout>(R.id.ll_video)!!.onClick {
            SensorsHelper2.xeTrackClick(TYPE_VIDEO, 1)
            AnalyticsTracker.trackEvent("", "")
            // The sheet is not closed here; it stays open until the caller invokes the lambda it
            // receives.
            callBack(TYPE_VIDEO) {
                dismiss()
            }
        }
        findCachedView<LinearLayout>(R.id.ll_alive)!!.onClick {
            callBack(TYPE_ALIVE) {
                dismiss()
            }
        }
        findCachedView<LinearLayout>(R.id.ll_audio)!!.onClick {
            ToastUtils.cancel()
            ToastUtils.show("")
        }
        findCachedView<LinearLayout>(R.id.ll_column)!!.onClick {
            ToastUtils.cancel()
            ToastUtils.show("")
        }
        findCachedView<TextView>(R.id.tv_close)!!.onClick {
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_publish_content
    }

    companion object{
        const val TYPE_VIDEO = 1 // 视频
        const val TYPE_ALIVE = 0 // 直播
        const val TYPE_AUDIO = 0 // 音频
        const val TYPE_TEXT = 0 // 图文
    }

    // 缓存已查找过的控件
    private val viewCache = mutableMapOf<Int, View?>()
    /**
     * Returns the cached entry if this id was looked up before; otherwise it calls findViewById
     * and caches only a non-null result, so an id that is not found is searched again on every
     * call.
     */
    private fun <T : View> findCachedView(id: Int): T? {
        return if (viewCache.keys.contains(id)) {
            viewCache[id] as? T
        } else {
            val view = findViewById<T>(id)
            if (view != null)  {
                viewCache[id] = view
            }
            view
        }
    }

}
