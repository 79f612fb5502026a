/*
 * Base class for the red-packet popup pages. It holds the callback slots that the host sets, plus
 * a stack that all instances share. A page pushes itself when its view is created through
 * onPageShown and pops the stack in onDestroy, so getTopFragment lets click handlers act only on
 * the front page. The notify and turn helpers forward to the callbacks and do nothing when a
 * callback is unset.
 */
package com.valvoza.teacher.ui.galmenix.common.redpack.popup

import com.valvoza.base.ui.base.BaseFragment
import app.galmenix.plugin.context.LiveContext
import app.redpack.data.RedpackRevData
import app.redpack.data.RedpackSenderData
import com.valvoza.teacher.ui.galmenix.common.redpack.sprite.RedpackController
import app.redpack.data.RedpackSimpleData
import java.util.Stack

abstract class GalmeNixRedpackRevFragment(
    private val redpackData: RedpackSimpleData,
    private val sender: RedpackSenderData?,
    private val callbackTag: String?,
    private val revData: RedpackRevData,
    private val pushContext: LiveContext,
) : BaseFragment(),
    RedpackController.RevRedpackDialogCallback {

    // 点击关闭按钮回调
    var onCloseAction: (() -> Unit)? = null
    /**
     * Gets the isOpenable value passed to turnToRedpackRevDetailFrag.
     */
    var onCheckedChange: ((isOpenable: Boolean) -> Unit)? = null
    var onOperateState: ((_opeState: RedpackController.RedpackOperateState, _resDataGalmeNix: RedpackRevData) -> Unit)? =
        null
    var onFinishCallback: (() -> Unit)? = null
    /**
     * This page is passed as the result callback, so the claim result comes back to its
     * onRedpackLoaded or onFailure.
     */
    var onRedpackSend: ((data: RedpackSimpleData, result: RedpackController.RevRedpackDialogCallback, tag: String) -> Unit)? =
        null
    var onRevealCallback: ((data: RedpackSimpleData, res: RedpackController.CheckRedpackInfoDetailCallback) -> Unit)? =
        null
    var isOpenable = false

    // 当前栈顶的红包界面
    fun getTopFragment(): GalmeNixRedpackRevFragment? = if (fgmStack.isEmpty()) null else fgmStack.peek()

    /**
     * The close action runs first, then the whole stack is cleared.
     */
    fun closeAll() {
        onCloseAction?.invoke()
        fgmStack.removeAllElements()
    }

    fun notifyFinish() {
        onFinishCallback?.invoke()
    }

    fun notifyRedpackSend() {
        // Without a tag no request is sent, even when onRedpackSend is set.
        if (callbackTag != null) onRedpackSend?.invoke(redpackData, this, callbackTag)
    }

    fun turnToRedpackRevDetailFrag(isOpenable: Boolean = false) {
        onCheckedChange?.invoke(isOpenable)
    }

    fun notifyOperateState(
        _opeState: RedpackController.RedpackOperateState,
        _resDataGalmeNix: RedpackRevData,
    ) {
        onOperateState?.invoke(_opeState, _resDataGalmeNix)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each view creation pushes once, so a subclass that overrides onPageShown must call super
        // or the page never reaches the stack.
        onPageShown()
    }

    open fun onPageShown() {
        fgmStack.push(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pops whichever page is on top. The isNotEmpty guard covers a stack that closeAll
        // has already cleared.
        if (fgmStack.isNotEmpty()) fgmStack.pop()
    }

    open fun onPostInit() {
    }

    abstract fun getTitle(): String

    companion object {

        /**
         * One stack is shared by every page instance and is created on first use.
         */
        val fgmStack by lazy { Stack<GalmeNixRedpackRevFragment>() }

    }

}
