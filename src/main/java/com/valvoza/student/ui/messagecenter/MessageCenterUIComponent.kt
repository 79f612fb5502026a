package com.valvoza.student.ui.messagecenter

import android.os.Bundle
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent
import com.valvoza.app.sdk.core.service.consumer.learncenter.LearnCenterApi
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.student.ui.messagecenter.api.msg.MessageCenterUIApi
import com.valvoza.student.ui.messagecenter.message.CourseMessageActivity
import com.valvoza.student.ui.messagecenter.message.MessageSearchActivity
import com.valvoza.student.ui.messagecenter.message.shop.ShopMessageFragment
import component.bridge.jump
import component.bridge.jumpWithExtras
import component.bridge.sendResult
import i.i0.b.i.call.sendFailure
import i.i0.b.i.call.sendFailureUnsupportActionName
import i.i0.b.i.call.sendSuccess
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The student message centre (CC "message-center-ui"): the shop's message page, unread checks of the
 * current shop and of the other subscribed shops, the red-dot listener of the page hosting it, and the message search.
 */
class MessageCenterUIComponent : IComponent {

    private var redDotListener: ((Boolean) -> Unit)? = null

    override fun getName(): String = MessageCenterUIApi.MODULE_NAME

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            MessageCenterUIApi.METHOD_GET_SHOP_MESSAGE_FRAGMENT -> cc.sendResult(ShopMessageFragment())
            MessageCenterUIApi.METHOD_ADD_LISTENER -> {
                @Suppress("UNCHECKED_CAST")
                redDotListener = cc.getParamItem<Any>(MessageCenterUIApi.PARAM_LISTENER) as? (Boolean) -> Unit
                cc.sendSuccess()
            }
            MessageCenterUIApi.METHOD_REMOVE_LISTENER -> {
                redDotListener = null
                cc.sendSuccess()
            }
            MessageCenterUIApi.METHOD_REFRESH_MESSAGE_RED -> {
                redDotListener?.invoke(cc.getParamItem<Boolean>(MessageCenterUIApi.PARAM_IS_SHOW) ?: false)
                cc.sendSuccess()
            }
            MessageCenterUIApi.METHOD_JUDGE_SHOW_SHOP_UNREAD -> GlobalScope.launch {
                if (LearnCenterApi.getMessageCount(UserShopManager.getShopId())) cc.sendSuccess() else cc.sendFailure()
            }
            MessageCenterUIApi.METHOD_JUDGE_SHOW_COURSE_UNREAD -> GlobalScope.launch {
                if (LearnCenterApi.getOtherShopMessage(UserShopManager.getShopId())) cc.sendSuccess() else cc.sendFailure()
            }
            MessageCenterUIApi.METHOD_JUMP_COURSE_MESSAGE_PAGE -> {
                cc.jump(CourseMessageActivity::class)
                cc.sendSuccess()
            }
            MessageCenterUIApi.METHOD_JUMP_MS -> {
                // The search page needs its default-type bundle (its "sOrd" picks the result page).
                val type = cc.getParamItem<Bundle>(MessageCenterUIApi.KEY_SEARCH_DEFAULT_TYPE) ?: Bundle()
                cc.jumpWithExtras(MessageSearchActivity::class, MessageSearchActivity.SEARCH_DEFAULT_TYPE to type)
                cc.sendSuccess()
            }
            else -> cc.sendFailureUnsupportActionName()
        }
        return true
    }
}
