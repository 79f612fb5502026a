/*
 * Shows the outcome of one claim attempt, taken from the RedpackRevData given at construction.
 * Each time the page is shown, initView picks a success, already-claimed, sold-out or expired
 * display from the data's state. Every display toggles the success and fail groups and sets the
 * title, plus either the amount or a tip. initView also wires the close button and both record
 * links. Views are read through a per-instance cache that onDestroyView empties, so a recreated
 * layout is looked up afresh.
 */
package com.valvoza.teacher.ui.galmenix.common.redpack.popup

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.valvoza.base.log.Logger
import app.ext2.gone
import app.ext2.visible
import com.valvoza.teacher.ui.galmenix.R
import app.galmenix.plugin.context.LiveContext
import app.redpack.data.RedpackRevData
import app.redpack.data.RedpackSenderData
import com.valvoza.teacher.ui.galmenix.common.redpack.sprite.RedpackController
import com.valvoza.teacher.ui.galmenix.common.redpack.utils.RedpackAmountFormatter
import app.redpack.data.RedpackSimpleData

/**
 * 领取结果弹窗：展示领取成功/已领过/已领完/已过期等状态，以及金额。
 */
class GalmeNixGalmeNixRedpackRevResultFragment(
    redpackSimpleData: RedpackSimpleData,
    sender: RedpackSenderData?,
    callbackTag: String?,
    private val galmeNixRedpackRevData: RedpackRevData,
    pushContext: LiveContext,
    private val amount: Int
) : GalmeNixRedpackRevFragment(
    redpackSimpleData,
    sender,
    callbackTag,
    galmeNixRedpackRevData,
    pushContext
) {

    /**
     * Maps view id to a view from the current layout; it is valid only until the view is
     * destroyed.
     */
    private val viewCache = LinkedHashMap<Int, View>()

    // Views that are not found are not cached, so a later lookup tries again.
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findCachedView(id: Int): T {
        var cachedView = viewCache[id]
        if (cachedView == null) {
            cachedView = view?.findViewById(id)
            if (cachedView != null) {
                viewCache[id] = cachedView
            }
        }
        return cachedView as T
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * The cache is emptied after the base teardown so that later lookups search the new view
     * instead of returning detached ones.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun getLayoutId(): Int = R.layout.fragment_plive_redpack_rev_result

    override fun getTitle(): String = "领取结果"

    /**
     * initView runs on every showing, and setOnClickListener replaces the previous listener rather
     * than adding one, so repeated showings do not stack click handlers.
     */
    override fun onPageShown() {
        super.onPageShown()
        initView()
    }

    override fun onFailure(tr: Throwable) {
    }

    override fun onRedpackLoaded(resDataGalmeNix: RedpackRevData) {

    }

    private fun initView() {
        val data = galmeNixRedpackRevData
        // A state outside these four is only logged: the groups keep their layout defaults, no
        // text is set, and the listeners below are still attached.
        when (data.state) {
            RedpackController.RedpackOperateState.SUCCESS -> {
                showSuccess()
            }

            RedpackController.RedpackOperateState.ALREADY_RECEIVE -> {
                showAlreadyReceived()
            }

            RedpackController.RedpackOperateState.AFTER_REV_EMPTY -> {
                showRobbedOut()
            }

            RedpackController.RedpackOperateState.AFTER_REV_OVER_TIME -> {
                showExpired()
            }

            else -> {
                Logger.error("红包界面数据异常")
            }
        }

        // Close acts whether or not this fragment is on top, unlike the record links below.
        findCachedView<ImageView>(R.id.pliveRedpackRevClose).setOnClickListener {
            closeAll()
        }

        findCachedView<TextView>(R.id.pliveRedpackRevSucRecord).setOnClickListener {
            // A tap is ignored unless getTopFragment reports this fragment, so the detail page
            // opens only from the topmost page.
            if (getTopFragment() != this) {
                return@setOnClickListener
            }
            turnToRedpackRevDetailFrag()
        }

        findCachedView<TextView>(R.id.pliveRedpackRevFailRecord).setOnClickListener {
            if (getTopFragment() != this) {
                return@setOnClickListener
            }
            turnToRedpackRevDetailFrag()
        }
    }

    /**
     * The three failure displays share one shape (fail group shown, success group hidden, title
     * plus tip) and differ only in their strings.
     */
    private fun showAlreadyReceived() {
        findCachedView<Group>(R.id.pliveRedpackRevFailGroup).visible()
        findCachedView<Group>(R.id.pliveRedpackRevSucGroup).gone()

        findCachedView<TextView>(R.id.pliveRedpackRevTitle).text = "很遗憾"
        findCachedView<TextView>(R.id.pliveRedpackRevFailTip).text = "已经领过该红包了"
    }

    private fun showRobbedOut() {
        findCachedView<Group>(R.id.pliveRedpackRevFailGroup).visible()
        findCachedView<Group>(R.id.pliveRedpackRevSucGroup).gone()

        findCachedView<TextView>(R.id.pliveRedpackRevTitle).text = "很遗憾"
        findCachedView<TextView>(R.id.pliveRedpackRevFailTip).text = "很遗憾，红包被抢完啦~"
    }

    private fun showExpired() {
        findCachedView<Group>(R.id.pliveRedpackRevFailGroup).visible()
        findCachedView<Group>(R.id.pliveRedpackRevSucGroup).gone()

        findCachedView<TextView>(R.id.pliveRedpackRevTitle).text = "来晚了"
        findCachedView<TextView>(R.id.pliveRedpackRevFailTip).text = "来晚了，红包已过期~"
    }

    @SuppressLint("SetTextI18n")
    private fun showSuccess() {
        findCachedView<Group>(R.id.pliveRedpackRevFailGroup).gone()
        findCachedView<Group>(R.id.pliveRedpackRevSucGroup).visible()

        findCachedView<TextView>(R.id.pliveRedpackRevTitle).text = "恭喜获得"
        // The integer amount is scaled by 0.01 before formatting; for example, 1234 becomes 12.34.
        findCachedView<TextView>(R.id.pliveRedpackRevAmount).text =
            RedpackAmountFormatter.MoneyFormatter.format(amount * 0.01)
    }
}
