/*
 * Gives other modules entry points into the message-center-ui component without referring to its
 * classes. Each function forwards to callComponent or callComponentForResult with MODULE_NAME, a
 * method-name constant and, where needed, a one-entry map keyed by a parameter constant.
 * Fire-and-forget calls return Unit, and the fragment getters cast the synchronous result to
 * Fragment?. The two unread checks turn the callback form of callComponent into a suspend function
 * that yields the reported success flag.
 */
package com.valvoza.student.ui.messagecenter.api.msg

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import component.bridge.callComponent
import component.bridge.callComponentForResult
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object MessageCenterUIApi {

    /**
     * Every call in this object passes this as the target module, paired with one of the
     * method-name constants below.
     */
    const val MODULE_NAME = "message-center-ui"

    const val METHOD_REFRESH_MESSAGE_RED = "refreshMessageRed"
    const val PARAM_IS_SHOW = "isShow"
    /**
     * Sends isShow under PARAM_IS_SHOW and reads nothing back.
     */
    fun refreshMessageRed(isShow: Boolean) {
        callComponent(
            targetModuleName = MODULE_NAME,
            targetMethodName = METHOD_REFRESH_MESSAGE_RED,
            params = mapOf(PARAM_IS_SHOW to isShow)
        )
    }

    const val METHOD_CHANGE_TAB = "changeTab"
    fun changeTab() {
        callComponent(
            targetModuleName = MODULE_NAME,
            targetMethodName = METHOD_CHANGE_TAB
        )
    }

    const val MESSAGE_PAGE_NAME = "message_page"

    /**
     * Uses MESSAGE_PAGE_NAME as the method name. The result is cast with as Fragment?, so a null
     * result comes back as null but a non-Fragment result throws ClassCastException.
     */
    fun getMessagePageFragment() =
        callComponentForResult(
            targetModuleName = MODULE_NAME,
            targetMethodName = MESSAGE_PAGE_NAME
        ) as Fragment?

    const val METHOD_ADD_LISTENER = "addListener"
    const val PARAM_LISTENER = "listener"
    /**
     * The lambda object itself goes into the param map under PARAM_LISTENER. removeListener takes
     * no argument and sends no parameters.
     */
    fun addListener(callBack: ((Boolean) -> Unit)) {
        callComponent(
            targetModuleName = MODULE_NAME,
            targetMethodName = METHOD_ADD_LISTENER,
            params = mapOf(PARAM_LISTENER to callBack)
        )
    }

    const val METHOD_REMOVE_LISTENER = "removeListener"
    fun removeListener() {
        callComponent(
            targetModuleName = MODULE_NAME,
            targetMethodName = METHOD_REMOVE_LISTENER
        )
    }

    /**
     * 打开消息页
     */
    const val METHOD_JUMP_MESSAGE_PAGE = "jumpMessagePage"

    fun jumpMessagePage() {
        callComponent(
            targetModuleName = MODULE_NAME,
            targetMethodName = METHOD_JUMP_MESSAGE_PAGE
        )
    }

    /**
     * 跳转到查找页面指定数据类型
     */
    const val METHOD_JUMP_MS = "jumpMs"
    const val KEY_SEARCH_DEFAULT_TYPE = "searchDefaultType"
    const val DEFAULT_VALUE = 1
    /**
     * The Bundle is forwarded whole under KEY_SEARCH_DEFAULT_TYPE, and this object never reads its
     * contents. The same holds for getMessageDetail and getMoreList with their own keys.
     */
    fun jumpToSearch(defaultType: Bundle) {
        callComponent(
            targetModuleName = MODULE_NAME,
            targetMethodName = METHOD_JUMP_MS,
            params = mapOf(KEY_SEARCH_DEFAULT_TYPE to defaultType)

        )
    }

    /**
     * 展开获取单个消息中心类型的详情
     */
    const val KEY_MESSAGE_TYPE = "messageType"
    const val METHOD_GET_MESSAGE_DETAIL = "getMessageDetail"
    fun getMessageDetail(msgType: Bundle) {
        callComponent(
            targetModuleName = MODULE_NAME,
            targetMethodName = METHOD_GET_MESSAGE_DETAIL,
            params = mapOf(KEY_MESSAGE_TYPE to msgType)
        )
    }

    /**
     * 展开获取多个消息详情
     */
    const val METHOD_GET_MORE_LIST = "getMorelist"
    const val KEY_SUB_TYPE_AND_LIST = "subTypeAndList"
    fun getMoreList(subTypeAndList: Bundle){
        callComponent(
            targetModuleName = MODULE_NAME,
            targetMethodName = METHOD_GET_MORE_LIST,
            params = mapOf(KEY_SUB_TYPE_AND_LIST to subTypeAndList)
        )
    }

    const val METHOD_JUMP_COURSE_MESSAGE_PAGE="jumpCourseMessagePage"
    fun jumpCourseMessagePage() {
        callComponent(
            targetModuleName = MODULE_NAME,
            targetMethodName = METHOD_JUMP_COURSE_MESSAGE_PAGE
        )
    }

    const val METHOD_GET_MESSAGE_FRAGMENT="getMessageFragment"
    /**
     * Follows the same cast rule as getMessagePageFragment, with a different method name.
     */
    fun getMessageFragment()=
        callComponentForResult(
            targetModuleName = MODULE_NAME,
            targetMethodName = METHOD_GET_MESSAGE_FRAGMENT
        ) as Fragment?
    const val METHOD_GET_SHOP_MESSAGE_FRAGMENT = "getShopMessageFragment"

    fun getShopMessageFragment()=
        callComponentForResult(
            targetModuleName = MODULE_NAME,
            targetMethodName = METHOD_GET_SHOP_MESSAGE_FRAGMENT
        ) as Fragment?
    /**
     * 查询店铺消息中心是否有未读消息
     */
    const val METHOD_JUDGE_SHOW_SHOP_UNREAD = "judgeShowShopUnreadRedPoint"
    /**
     * suspendCoroutine suspends the caller until the component invokes the callback, then resumes
     * with data.isSuccess and ignores the callback's first argument. If the callback is never
     * invoked, the caller stays suspended.
     */
    suspend fun hasUnreadShopMessage(context: Context?): Boolean = suspendCoroutine {
        callComponent(MODULE_NAME, METHOD_JUDGE_SHOW_SHOP_UNREAD, context = context) { _, data ->
            it.resume(data.isSuccess)
        }
    }

    /**
     * 查询课程消息中心是否有未读消息
     */
    const val METHOD_JUDGE_SHOW_COURSE_UNREAD = "judgeShowCourseUnreadRedPoint"
    /**
     * Works the same way as hasUnreadShopMessage, but asks the course unread method instead.
     */
    suspend fun hasUnreadCourseMessage(context: Context?): Boolean = suspendCoroutine {
        callComponent(MODULE_NAME, METHOD_JUDGE_SHOW_COURSE_UNREAD, context = context) { _, data ->
            it.resume(data.isSuccess)
        }
    }

}
