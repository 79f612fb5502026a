/*
 * Shows the red-packet popup page and switches it between an openable view and two regret views,
 * one for a packet that is all taken and one for an expired packet. The state comes first from the
 * received RedpackRevData and is kept in shownState. initView draws that state each time the page
 * is shown, binds the sender info and wires the back, open and reveal buttons. Tapping open plays
 * the Lottie animation and asks the base class to send the claim. The result comes back through
 * onRedpackLoaded, which redraws this page, forwards the result through notifyOperateState, moves
 * to the detail page or shows a toast. Clicks are ignored unless this page is on top of the shared
 * fragment stack.
 */
package com.valvoza.teacher.ui.galmenix.common.redpack.popup

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.valvoza.base.log.Logger
import app.ext2.gone
import app.ext2.showToast
import app.ext2.visible
import com.valvoza.teacher.ui.galmenix.R
import app.galmenix.plugin.context.LiveContext
import app.redpack.data.RedpackRevData
import app.redpack.data.RedpackSenderData
import com.valvoza.teacher.ui.galmenix.common.redpack.sprite.RedpackController
import app.redpack.data.RedpackSimpleData
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 红包主界面（开红包|红包过期|红包抢完）
 * 红包接收
 * */
class GalmeNixGalmeNixRedpackRevMainFragment(
    redpackSimpleData: RedpackSimpleData,
    private val sender: RedpackSenderData?,
    private val tag: String?,
    private val revDataGalmeNix: RedpackRevData,
    pushContext: LiveContext,
) : GalmeNixRedpackRevFragment(redpackSimpleData, sender, tag, revDataGalmeNix, pushContext) {

    /**
     * initView can draw only OPENABLE, BEFORE_REV_EMPTY and BEFORE_REV_OVER_TIME, and it only logs
     * for any other value, so only these three values should be stored here.
     */
    private var shownState = revDataGalmeNix.state

    override fun getLayoutId(): Int = R.layout.layout_alert_redpack_open

    override fun getTitle(): String = "开红包界面"

    override fun onPageShown() {
        super.onPageShown()
        // initView reruns on every show. It reads shownState, which a later empty or expired
        // result replaces.
        initView()
    }

    /**
     * A failed claim only stops the animation and logs the error. The page keeps its view, and
     * since onOpenClick checks isAnimating, the user can tap open again.
     */
    override fun onFailure(throwable: Throwable) {
        requireView().findViewById<LottieAnimationView>(R.id.pliveRedpackRevMainOpenBtn)
            .cancelAnimation()
        Logger.error(throwable)
    }

    /**
     * Stops an animation that is still playing when the page leaves the foreground.
     */
    override fun onStop() {
        super.onStop()
        requireView().findViewById<LottieAnimationView>(R.id.pliveRedpackRevMainOpenBtn)
            .cancelAnimation()
    }

    /**
     * 领取结果回调
     */
    override fun onRedpackLoaded(resDataGalmeNix: RedpackRevData) {
        // 关闭动画
        requireView().findViewById<LottieAnimationView>(R.id.pliveRedpackRevMainOpenBtn)
            .cancelAnimation()
        // The BEFORE_* results redraw this page now. SUCCESS and the AFTER_* results are passed up
        // to the onOperateState listener, and the error states only show a toast.
        when (resDataGalmeNix.state) {
            // 红包被抢完
            RedpackController.RedpackOperateState.BEFORE_REV_EMPTY -> {
                shownState = resDataGalmeNix.state
                showEmptyState()
            }
            // 红包已过期
            RedpackController.RedpackOperateState.BEFORE_REV_OVER_TIME -> {
                shownState = resDataGalmeNix.state
                showExpiredState()
            }
            // 领取成功
            RedpackController.RedpackOperateState.SUCCESS -> {
                notifyOperateState(RedpackController.RedpackOperateState.SUCCESS, resDataGalmeNix)
            }
            // 已领取
            RedpackController.RedpackOperateState.ALREADY_RECEIVE -> {
                // Moves to the detail page with the default isOpenable of false.
                turnToRedpackRevDetailFrag()
            }
            // 已领取完 Callback(af)
            RedpackController.RedpackOperateState.AFTER_REV_EMPTY -> {
                // Each after-receipt state is stored as its before-receipt counterpart, so
                // AFTER_REV_EMPTY becomes BEFORE_REV_EMPTY. The page is not redrawn here, but the
                // next initView shows the empty view.
                shownState = RedpackController.RedpackOperateState.BEFORE_REV_EMPTY
                notifyOperateState(
                    RedpackController.RedpackOperateState.AFTER_REV_EMPTY,
                    resDataGalmeNix
                )
            }
            // 已过期 Callback(af)
            RedpackController.RedpackOperateState.AFTER_REV_OVER_TIME -> {
                shownState = RedpackController.RedpackOperateState.BEFORE_REV_OVER_TIME
                notifyOperateState(
                    RedpackController.RedpackOperateState.AFTER_REV_OVER_TIME,
                    resDataGalmeNix
                )
            }

            // 非正常态
            RedpackController.RedpackOperateState.ERROR_STATUS -> {
                showToast("红包状态异常")
            }
            // 无权限
            RedpackController.RedpackOperateState.NO_JURISDICTION -> {
                showToast("内部课程，该用户没有权限")
            }
            // 非微信渠道用户
            RedpackController.RedpackOperateState.NO_WXUSER -> {
                showToast("非微信渠道用户无法领取红包")
            }
            else -> {
                showToast("其他异常错误")
            }
        }
    }

    /**
     * 绑定视图
     */
    private fun initView() {
        bindSenderInfo()
        // Only the OPENABLE branch sets isOpenable to true, and the two regret views set it to
        // false. For any other state isOpenable keeps its earlier value.
        when (shownState) {
            RedpackController.RedpackOperateState.OPENABLE -> {
                showOpenState()
                isOpenable = true
            }
            // 红包被抢完
            RedpackController.RedpackOperateState.BEFORE_REV_EMPTY -> {
                showEmptyState()
            }
            // 红包已过期
            RedpackController.RedpackOperateState.BEFORE_REV_OVER_TIME -> {
                showExpiredState()
            }
            else -> {
                Logger.info("红包界面数据异常")
            }
        }

        // 返回按钮
        requireView().findViewById<ImageView>(R.id.galmenix_iv_alert_back)
            .setOnClickListener { onBackClick(it) }
        // 开红包
        requireView().findViewById<LottieAnimationView>(R.id.pliveRedpackRevMainOpenBtn)
            .apply {
                setOnClickListener { onOpenClick(it) }
                // The open button is enabled only when a tag was passed, which matches
                // notifyRedpackSend: it sends nothing without callbackTag.
                isEnabled = this@GalmeNixGalmeNixRedpackRevMainFragment.tag != null
            }
        // 查看红包
        requireView().findViewById<TextView>(R.id.btnRevAlert).setOnClickListener {
            onRevealClick(
                it
            )
        }
    }

    /**
     * 发送者信息绑定
     */
    private fun bindSenderInfo() {
        // Without a sender, the avatar, nickname and wish are left as the layout has them, but
        // initView still goes on to draw the state view.
        if (sender == null) {
            showToast("红包发送者信息缺失")
            return
        } else {
            // If the fragment is detached, context is null and the avatar load is skipped.
            context?.let {
                Glide.with(it).load(sender.avator)
                    .placeholder(R.drawable.d_default_lecturer_avatar)
                    .into(requireView().findViewById<CircleImageView>(R.id.galmenix_iv_alert_avatar))
            }
            requireView().findViewById<TextView>(R.id.galmenix_tv_alert_nickname).text =
                sender.name
            requireView().findViewById<TextView>(R.id.galmenix_tv_alert_wish).let {
                it.text = sender.msg
                it.textSize = 16F
                // Long wishes are shrunk from 16 to 14 so that text of more than one line fits
                // better.
                if (it.lineCount > 1) it.textSize = 14F
            }
        }
    }

    // 状态视图展示
    /**
     * 状态展示-未开红包
     */
    private fun showOpenState() {
        // Without a sender, this returns before the view groups are toggled, so they stay as the
        // layout defines them and isOpenable is still set to true by the caller.
        if (sender == null) {
            showToast("红包发送者信息缺失")
            return
        }
        // The openable group and the regret group are always switched as a pair, so only one of
        // them is visible.
        requireView().findViewById<Group>(R.id.pliveRedpackRevReceiableStateGroup).visible()
        requireView().findViewById<Group>(R.id.pliveRedpackRevRegretStateGroup).gone()
        requireView().findViewById<TextView>(R.id.galmenix_tv_alert_wish).text = sender.msg
    }

    /**
     * 状态展示-抢完
     */
    private fun showEmptyState() {
        requireView().findViewById<Group>(R.id.pliveRedpackRevReceiableStateGroup).gone()
        requireView().findViewById<Group>(R.id.pliveRedpackRevRegretStateGroup).visible()
        requireView().findViewById<TextView>(R.id.galmenix_tv_alert_tip).let {
            it.text = "很遗憾，红包被抢完啦~"
            it.textSize = 16F
        }
        // A later reveal tap then opens the detail page as not openable.
        isOpenable = false
    }

    /**
     * 状态展示-过期
     */
    private fun showExpiredState() {
        requireView().findViewById<Group>(R.id.pliveRedpackRevReceiableStateGroup).gone()
        requireView().findViewById<Group>(R.id.pliveRedpackRevRegretStateGroup).visible()
        requireView().findViewById<TextView>(R.id.galmenix_tv_alert_tip).let {
            it.text = "来晚了，红包已过期~"
            it.textSize = 16F
        }
        isOpenable = false
    }


    private fun onBackClick(it: View) {
        closeAll()
    }

    private fun onOpenClick(it: View) {
        // Taps are ignored unless this page is on top of the stack. The isAnimating check stops a
        // second claim from being sent while the first is still in flight.
        if (getTopFragment() != this) return
        if (requireView().findViewById<LottieAnimationView>(R.id.pliveRedpackRevMainOpenBtn).isAnimating) return
        requireView().findViewById<LottieAnimationView>(R.id.pliveRedpackRevMainOpenBtn)
            .playAnimation()
        // 请求红包
        notifyRedpackSend()
    }

    private fun onRevealClick(view: View) {
        if (getTopFragment() != this) return
        // isOpenable tells the detail-page listener whether this packet could still be opened.
        turnToRedpackRevDetailFrag(isOpenable)
    }
}
