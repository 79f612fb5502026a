/*
 * Runs the screens inside a red-packet receive popup by adding fragments to the host activity's
 * fragment manager. showInitialScreen picks the first fragment from the operate state. pushScreen
 * wires each fragment's callbacks so that earlier screens push later ones, such as a result or an
 * account screen. Only screens pushed with hasBack get a back-stack entry, so back presses can pop
 * only those. Every fragment-manager call catches and logs any Throwable, so the current screen
 * stays in place when a call fails.
 */
package com.valvoza.teacher.ui.galmenix.common.redpack.popup

import app.galmenix.scene.requireActivity

import com.valvoza.teacher.ui.galmenix.R

import com.lxj.xpopup.core.BasePopupView
import com.valvoza.base.log.Logger
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.components.LiveComponentHelper
import app.redpack.data.RedpackRevData
import app.redpack.data.RedpackSenderData
import com.valvoza.teacher.ui.galmenix.common.redpack.sprite.RedpackController
import app.redpack.data.RedpackSimpleData

/**
 * 红包红包弹窗流程编排
 *
 * 负责 Fragment 切换、栈管理、与 [RedpackController] 的交互信号。
 */
internal class GalmeNixRedpackRevDialogDelegate(
    private val pushContext: LiveContext,
    private val dialog: BasePopupView,
    private val redpackSimpleData: RedpackSimpleData,
    private val sender: RedpackSenderData?,
    private val callbackTag: String?,
    private val GalmeNixRedpackRevData: RedpackRevData,
    private val onRedpackSend: ((RedpackSimpleData, RedpackController.RevRedpackDialogCallback, String) -> Unit)?,
    private val onRevealCallback: ((RedpackSimpleData, RedpackController.CheckRedpackInfoDetailCallback) -> Unit)?
) {

    /**
     * Commits a transaction with no operations. It allows state loss, so it does not throw after
     * the activity state is saved.
     */
    private fun commitEmptyTransaction() {
        try {
            pushContext.requireActivity().supportFragmentManager.beginTransaction().commitAllowingStateLoss()
        } catch (e: Throwable) {
            Logger.error(e)
        }
    }

    /**
     * Returns true once a pop is requested. It returns false when the back stack is empty, or if
     * getting the activity or the call throws.
     */
    private fun popBackStackSafely(): Boolean {
        return try {
            val fm = pushContext.requireActivity().supportFragmentManager
            // An empty back stack means no hasBack screen is showing, so nothing is popped.
            if (fm.backStackEntryCount == 0) {
                false
            } else {
                fm.popBackStack()
                true
            }
        } catch (e: Throwable) {
            Logger.error(e)
            false
        }
    }

    /**
     * Every fragment pushed here gets the same wiring, including those pushed from its callbacks,
     * so the flow continues screen by screen.
     */
    private fun pushScreen(frg: GalmeNixRedpackRevFragment, hasBack: Boolean = false) {
        try {
            frg.onCloseAction = {
                dialog.dismiss()
            }
            // Builds new receive data from the same red packet id and the reported state, and
            // passes the returned money to the result screen, which gets no back-stack entry.
            frg.onOperateState = { opeState, resData ->
                pushScreen(
                    GalmeNixGalmeNixRedpackRevResultFragment(
                        redpackSimpleData, sender, callbackTag,
                        RedpackRevData(redpackSimpleData.redpackId, opeState),
                        pushContext, resData.money
                    ))
            }
            // The checked flag becomes hasBack, so back can pop the account screen only when it is
            // true.
            frg.onCheckedChange = { isCheck ->
                pushScreen(
                    GalmeNixRedpackRevAccountFragment(
                        redpackSimpleData, sender, callbackTag, GalmeNixRedpackRevData, pushContext
                    ), isCheck
                )
            }
            frg.onRedpackSend = onRedpackSend
            frg.onRevealCallback = onRevealCallback
            val fragTransaction = pushContext.requireActivity().supportFragmentManager.beginTransaction()
            fragTransaction.add(R.id.np, frg)
            // A back-stack screen's finish callback pops the stack instead of dismissing the
            // dialog, and the fragment's title names the entry.
            if (hasBack) {
                frg.onFinishCallback = {
                    popBackStackSafely()
                }
                frg.isOpenable = hasBack
                fragTransaction.addToBackStack(frg.getTitle())
            }
            // If the activity state was saved, commit throws; the catch logs it and the screen is
            // not added.
            fragTransaction.commit()
        } catch (e: Throwable) {
            Logger.error(e)
        }
    }

    // ── 对外暴露的流程方法 ──

    fun showInitialScreen() {
        // For example, BEFORE_REV_EMPTY opens the main screen, ALREADY_RECEIVE the account screen,
        // and AFTER_REV_OVER_TIME the result screen with money 0. None of these first screens has
        // a back-stack entry, and any other state shows nothing.
        when (GalmeNixRedpackRevData.operateState) {
            RedpackController.RedpackOperateState.OPENABLE ->
                pushScreen(GalmeNixGalmeNixRedpackRevMainFragment(
                    redpackSimpleData, sender, callbackTag, GalmeNixRedpackRevData, pushContext))

            RedpackController.RedpackOperateState.BEFORE_REV_EMPTY ->
                pushScreen(GalmeNixGalmeNixRedpackRevMainFragment(
                    redpackSimpleData, sender, callbackTag, GalmeNixRedpackRevData, pushContext))

            RedpackController.RedpackOperateState.BEFORE_REV_OVER_TIME ->
                pushScreen(GalmeNixGalmeNixRedpackRevMainFragment(
                    redpackSimpleData, sender, callbackTag, GalmeNixRedpackRevData, pushContext))

            RedpackController.RedpackOperateState.SUCCESS ->
                pushScreen(GalmeNixRedpackRevAccountFragment(
                    redpackSimpleData, sender, callbackTag, GalmeNixRedpackRevData, pushContext))

            RedpackController.RedpackOperateState.AFTER_REV_EMPTY ->
                pushScreen(GalmeNixGalmeNixRedpackRevResultFragment(
                    redpackSimpleData, sender, callbackTag, GalmeNixRedpackRevData, pushContext, 0))

            RedpackController.RedpackOperateState.AFTER_REV_OVER_TIME ->
                pushScreen(GalmeNixGalmeNixRedpackRevResultFragment(
                    redpackSimpleData, sender, callbackTag, GalmeNixRedpackRevData, pushContext, 0))

            RedpackController.RedpackOperateState.ALREADY_RECEIVE ->
                pushScreen(GalmeNixRedpackRevAccountFragment(
                    redpackSimpleData, sender, callbackTag, GalmeNixRedpackRevData, pushContext))

            else -> Unit
        }
    }

    fun onBackPressed(): Boolean = popBackStackSafely()

    fun onDismissed() = commitEmptyTransaction()

    fun dismissDialog() {
        dialog.applySize(false)
    }
}
