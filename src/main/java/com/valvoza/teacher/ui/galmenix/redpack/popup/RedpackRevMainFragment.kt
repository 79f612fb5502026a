/*
 * Shows the opening page of a red-packet popup and reacts to the result of trying to open it.
 * initData fills in the sender info and picks the openable, empty or ended layout from the initial
 * redpackRevData state, then wires the close, open and detail clicks. Tapping open plays the
 * Lottie button animation and calls openRedpack from the base class. onSuccess or onFailure later
 * stop that animation, and onSuccess routes the returned state to a result fragment, the detail
 * fragment, a regret layout or a toast.
 */
package com.valvoza.teacher.ui.galmenix.redpack.popup

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import app.log.logDebug
import app.log.logError
import app.ext2.hide
import app.ext2.show
import app.ext2.toastText
import com.valvoza.teacher.ui.dornetra.R
import com.valvoza.teacher.ui.galmenix.pusher.GalmeNixPushContext
import app.redpack.data.RedpackRevData
import app.redpack.data.RedpackSenderData
import app.redpack.data.RedpackSimpleData
import com.valvoza.teacher.ui.galmenix.redpack.sprite.RedpackPresenter.RedpackOperateState
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Passes every argument on to RedpackRevFragment and keeps its own private copies, which it reads
 * for sender info, the initial state and orientation.
 */
class RedpackRevMainFragment(
    private val redpackSimpleData: RedpackSimpleData,
    private val redpackSenderData: RedpackSenderData?,
    private val redpackOrderId: String?,
    private val redpackRevData: RedpackRevData,
    private val pushContext : GalmeNixPushContext
) : RedpackRevFragment(
    redpackSimpleData,
    redpackSenderData,
    redpackOrderId,
    redpackRevData,
    pushContext
) {

    /**
     * Stops the open-button animation first so that taps count again. SUCCESS and both AFTER_REV
     * states go to the result fragment with resData. Both BEFORE_REV states reuse this page's
     * regret layouts. ALREADY_RECEIVE opens the detail fragment with false. Every other state only
     * shows a toast.
     */
    override fun onSuccess(resData: RedpackRevData) {
        requireView().findViewById<LottieAnimationView>(R.id.pliveRedpackRevMainOpenBtn).cancelAnimation()
        when(resData.operateState){
            RedpackOperateState.SUCCESS -> turnToResultFragment(RedpackOperateState.SUCCESS,resData)
            RedpackOperateState.BEFORE_REV_EMPTY->turnToEmptyLayout()
            RedpackOperateState.BEFORE_REV_OVER_TIME -> turnToEndLayout()
            RedpackOperateState.ALREADY_RECEIVE -> turnToDetailFragment(false)
            RedpackOperateState.ERROR_STATUS -> toastText("红包状态异常")
            RedpackOperateState.NO_JURISDICTION -> toastText("内部课程，该用户没有权限")
            RedpackOperateState.NO_WXUSER -> toastText("非微信渠道用户无法领取红包")
            RedpackOperateState.AFTER_REV_EMPTY -> turnToResultFragment(RedpackOperateState.AFTER_REV_EMPTY,resData)
            RedpackOperateState.AFTER_REV_OVER_TIME -> turnToResultFragment(RedpackOperateState.AFTER_REV_OVER_TIME,resData)
            else -> toastText("其他异常错误")
        }
    }

    /**
     * Only stops the animation and logs the error, leaving the layout as it was, so the user can
     * tap open again.
     */
    override fun onFailure(throwable: Throwable) {
        requireView().findViewById<LottieAnimationView>(R.id.pliveRedpackRevMainOpenBtn).cancelAnimation()
        logDebug("$throwable")
    }

    override fun getLayoutId(): Int= R.layout.plive_fragment_redpack_main

    override fun getTitle(): String = "开红包界面"

    /**
     * Cancels the animation whenever the page stops, so that on return the button is not still
     * treated as having an opening in progress.
     */
    override fun onStop() {
        super.onStop()
        requireView().findViewById<LottieAnimationView>(R.id.pliveRedpackRevMainOpenBtn).cancelAnimation()
    }

    /**
     * The base initData runs first. setUpBasicView then uses requireView, so it needs the view to
     * exist already.
     */
    override fun initData() {
        super.initData()
        setUpBasicView()
    }

    private fun setUpBasicView(){
        setUpSenderInfo()
        // Only OPENABLE enables opening. A state such as SUCCESS at this point is only logged, and
        // the layout stays as inflated.
        when(redpackRevData.operateState){
            RedpackOperateState.OPENABLE -> {
                turnToOpenableLayout()
                setOpenable(true)
            }
            RedpackOperateState.BEFORE_REV_EMPTY -> turnToEmptyLayout()
            RedpackOperateState.BEFORE_REV_OVER_TIME -> turnToEndLayout()
            else -> logError("红包界面数据异常")
        }

        requireView().findViewById<ImageView>(R.id.pliveRedpackRevMainClose).setOnClickListener {
            dismissPopup()
        }
        requireView().findViewById<LottieAnimationView>(R.id.pliveRedpackRevMainOpenBtn).setOnClickListener {
            // only react while this page is shown and no opening is in progress
            if (getCurrentFragment()!=this@RedpackRevMainFragment) return@setOnClickListener
            if (requireView().findViewById<LottieAnimationView>(R.id.pliveRedpackRevMainOpenBtn).isAnimating) return@setOnClickListener
            // Starts the animation before the request, so a second tap during the request is
            // caught by the isAnimating check.
            requireView().findViewById<LottieAnimationView>(R.id.pliveRedpackRevMainOpenBtn).playAnimation()
            openRedpack()
        }

        requireView().findViewById<TextView>(R.id.pliveRedpackRevCheckRevDetail).setOnClickListener {
            if (getCurrentFragment()!=this@RedpackRevMainFragment) return@setOnClickListener

            // Here the argument comes from getDetailFlag, unlike the fixed false that onSuccess
            // passes.
            turnToDetailFragment(getDetailFlag())
        }
    }

    private fun setUpSenderInfo(){
        // When sender data is null, no view is filled and only a toast is shown.
        redpackSenderData?.let {
            context?.let { ctx->
                Glide.with(ctx).load(it.avator)
                    .placeholder(R.mipmap.appui_def_avatar_round)
                    .into(requireView().findViewById<CircleImageView>(R.id.pliveRedpackRevMainHeadImg))
            }

            requireView().findViewById<TextView>(R.id.pliveRedpackRevMainSenderName).text = it.name
            requireView().findViewById<TextView>(R.id.pliveRedpackRevMainMsg).text = it.msg
            // Message size is 20sp in portrait, dropping to 18sp when the text takes more than one
            // line. In landscape it is 16sp, dropping to 14sp. For example, a portrait message
            // that wraps to two lines ends at 18sp.
            if(pushContext.isPortrait()){
                requireView().findViewById<TextView>(R.id.pliveRedpackRevMainMsg).textSize = 20f
                if(requireView().findViewById<TextView>(R.id.pliveRedpackRevMainMsg).lineCount>1){
                    requireView().findViewById<TextView>(R.id.pliveRedpackRevMainMsg).textSize = 18f
                }
            }else{
                requireView().findViewById<TextView>(R.id.pliveRedpackRevMainMsg).textSize = 16f
                if(requireView().findViewById<TextView>(R.id.pliveRedpackRevMainMsg).lineCount>1){
                    requireView().findViewById<TextView>(R.id.pliveRedpackRevMainMsg).textSize = 14f
                }
            }
        }?: toastText("红包发送者信息缺失")
    }

    /**
     * Shows the receivable group, hides the regret group and sets the message again. Without
     * sender data it only shows a toast.
     */
    private fun turnToOpenableLayout(){
        redpackSenderData?.let {
            requireView().findViewById<Group>(R.id.pliveRedpackRevReceiableStateGroup).show()
            requireView().findViewById<Group>(R.id.pliveRedpackRevRegretStateGroup).hide()
            requireView().findViewById<TextView>(R.id.pliveRedpackRevMainMsg).text = it.msg
        }?: toastText("红包发送者信息缺失")
    }

    /**
     * Swaps to the regret group with the expiry tip and disables opening, so a later tap cannot
     * start a request.
     */
    private fun turnToEndLayout(){
        requireView().findViewById<Group>(R.id.pliveRedpackRevReceiableStateGroup).hide()
        requireView().findViewById<Group>(R.id.pliveRedpackRevRegretStateGroup).show()
        requireView().findViewById<TextView>(R.id.pliveRedpackRevMainRegretTips).text = "来晚了，红包已过期~"
        requireView().findViewById<TextView>(R.id.pliveRedpackRevMainRegretTips).textSize = 16f

        setOpenable(false)
    }

    /**
     * Same steps as turnToEndLayout, but with the tip for a packet that has been emptied.
     */
    private fun turnToEmptyLayout(){
        requireView().findViewById<Group>(R.id.pliveRedpackRevReceiableStateGroup).hide()
        requireView().findViewById<Group>(R.id.pliveRedpackRevRegretStateGroup).show()
        requireView().findViewById<TextView>(R.id.pliveRedpackRevMainRegretTips).text = "很遗憾，红包被抢完啦~"
        requireView().findViewById<TextView>(R.id.pliveRedpackRevMainRegretTips).textSize = 16f

        setOpenable(false)
    }


}
