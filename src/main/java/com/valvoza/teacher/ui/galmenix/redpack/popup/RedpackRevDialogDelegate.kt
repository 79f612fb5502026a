/*
 * Shows a red-packet receive popup as a stack of fragments placed into one container through the
 * host activity's fragment manager. onCreate picks the first screen from the incoming operate
 * state. Each pushed fragment is then given callbacks that push the next screen, so the flow goes
 * from the main screen to a result or account screen. Back presses pop the activity back stack,
 * and onDismiss runs clearScreens. Errors from fragment operations are logged and not rethrown, so
 * a failed push leaves the dialog on its current screen.
 */
package com.valvoza.teacher.ui.galmenix.redpack.popup

import app.log.logStack
import com.lxj.xpopup.core.BasePopupView
import com.valvoza.teacher.ui.dornetra.R
import com.valvoza.teacher.ui.galmenix.pusher.GalmeNixPushContext
import app.redpack.data.RedpackRevData
import app.redpack.data.RedpackSenderData
import app.redpack.data.RedpackSimpleData
import com.valvoza.teacher.ui.galmenix.redpack.sprite.RedpackPresenter

class RedpackRevDialogDelegate constructor (
    private val pushContext: GalmeNixPushContext,
    private val dialog: BasePopupView,
    private val redpackSimpleData: RedpackSimpleData,
    private val redpackSenderData: RedpackSenderData?,
    private val redpackOrderId: String?,
    private val redpackRevData: RedpackRevData,
    private val onOpenRedpack: ((redpackSimpleData: RedpackSimpleData, callback: RedpackPresenter.RevRedpackDialogCallback, String) -> Unit)?,
    private val onCheckRedpackDetail: ((RedpackSimpleData, RedpackPresenter.CheckRedpackInfoDetailCallback) -> Unit)?
){
    /**
     * Begins and commits a transaction with no operations added; any error is only logged.
     */
    private fun clearScreens() {
        try {
            // commitAllowingStateLoss does not throw IllegalStateException if the activity has
            // already saved its state.
            pushContext.activity.supportFragmentManager.beginTransaction().commitAllowingStateLoss();
        } catch (err: Throwable) {
            logStack(err)
        }
    }

    /**
     * popBackStack only queues the pop, so this returns true whenever the call does not throw,
     * even if the back stack is empty.
     */
    private fun popScreen(): Boolean {
        try {
            pushContext.activity.supportFragmentManager.popBackStack();
            return true
        } catch (err: Throwable) {
            logStack(err)
        }

        return false
    }

    fun onBackPressed(): Boolean {
        return popScreen()
    }

    /**
     * Wires every callback onto the fragment before adding it, so each screen can push the next
     * one. With the default of false, the screen is not added to the back stack and gets no back
     * icon.
     */
    private fun pushScreen(
        fragment: RedpackRevFragment,
        whetherAddToBackStack: Boolean = false
    ) {
        try {
            // Any screen can close the whole popup, not just its own fragment.
            fragment.setOnCloseDialog {
                dialog.dismiss()
            }

            // Builds a fresh RevData from the packet id and the state returned by the open call,
            // and passes the received money to the result screen. The result screen is pushed
            // without back-stack entry.
            fragment.setOnOpenResult { opeState, resData -> //开红包操作回调
                pushScreen(
                    RedpackRevResultFragment(
                        redpackSimpleData,
                        redpackSenderData,
                        redpackOrderId,
                        RedpackRevData(redpackSimpleData.redpackId, opeState),
                        pushContext,
                        resData.revMoney
                    )
                )
            }

            // The fragment decides whether the account screen is reachable by back; true adds it
            // to the back stack and shows its back icon.
            fragment.setOnShowAccount { whetherShowBackIcon -> //获取红包回调
                pushScreen(
                    RedpackRevAccountFragment(
                        redpackSimpleData,
                        redpackSenderData,
                        redpackOrderId,
                        redpackRevData,
                        pushContext
                    ),
                    whetherShowBackIcon
                )
            }

            // These may be null and are handed on unchanged for the fragment to invoke.
            fragment.setOnOpenRedpack(onOpenRedpack) //开红包回调
            fragment.setOnCheckRedpackDetail(onCheckRedpackDetail) //检测红包回调

            val trn = pushContext.activity.supportFragmentManager.beginTransaction()
            trn.add(R.id.redpackRevfragmentContainer, fragment)

            // The back handler and back icon are set only for back-stack entries, so back from
            // them returns to the screen underneath.
            if (whetherAddToBackStack) {
                fragment.setOnBack { //返回回调
                    popScreen()
                }
                fragment.setShowBackIcon(whetherAddToBackStack)
                trn.addToBackStack(fragment.getBackStackName())
            }

            // Plain commit throws if state is already saved; that case ends in the catch below and
            // the screen is not shown.
            trn.commit()

        } catch (err: Throwable){
            logStack(err)
        }
    }

    fun onShow() {
        dialog.show()
    }

    fun onDismiss() {
        clearScreens()
    }

    /**
     * Chooses the first screen from operateState; none of these pushes use the back stack. For
     * example, SUCCESS and ALREADY_RECEIVE both open the account screen directly.
     */
    fun onCreate() {
        when (redpackRevData.operateState) {
            // OPENABLE and both pre-receive failure states share the main screen, which reads
            // redpackRevData to tell them apart.
            RedpackPresenter.RedpackOperateState.OPENABLE -> { //可开
                pushScreen(
                    RedpackRevMainFragment(
                        redpackSimpleData,
                        redpackSenderData,
                        redpackOrderId,
                        redpackRevData,
                        pushContext
                    )
                )
            }
            RedpackPresenter.RedpackOperateState.BEFORE_REV_EMPTY -> { //红包已抢完
                pushScreen(
                    RedpackRevMainFragment(
                        redpackSimpleData,
                        redpackSenderData,
                        redpackOrderId,
                        redpackRevData,
                        pushContext
                    )
                )
            }
            RedpackPresenter.RedpackOperateState.BEFORE_REV_OVER_TIME -> { //红包已过期
                pushScreen(
                    RedpackRevMainFragment(
                        redpackSimpleData,
                        redpackSenderData,
                        redpackOrderId,
                        redpackRevData,
                        pushContext
                    )
                )
            }
            RedpackPresenter.RedpackOperateState.SUCCESS -> { //开红包成功
                pushScreen(
                    RedpackRevAccountFragment(
                        redpackSimpleData,
                        redpackSenderData,
                        redpackOrderId,
                        redpackRevData,
                        pushContext
                    )
                )
            }

            // After an empty or expired result, the result screen is shown with an amount of 0,
            // since nothing was received.
            RedpackPresenter.RedpackOperateState.AFTER_REV_EMPTY -> {
                pushScreen(
                    RedpackRevResultFragment(
                        redpackSimpleData,
                        redpackSenderData,
                        redpackOrderId,
                        redpackRevData,
                        pushContext,
                        0
                    )
                )
            }
            RedpackPresenter.RedpackOperateState.AFTER_REV_OVER_TIME -> {
                pushScreen(
                    RedpackRevResultFragment(
                        redpackSimpleData,
                        redpackSenderData,
                        redpackOrderId,
                        redpackRevData,
                        pushContext,
                        0
                    )
                )
            }
            RedpackPresenter.RedpackOperateState.ALREADY_RECEIVE -> {
                pushScreen(
                    RedpackRevAccountFragment(
                        redpackSimpleData,
                        redpackSenderData,
                        redpackOrderId,
                        redpackRevData,
                        pushContext
                    )
                )
            }
        }
    }
}
