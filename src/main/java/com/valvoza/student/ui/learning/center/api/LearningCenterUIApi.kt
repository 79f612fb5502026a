/*
 * Reaches the "learning-center-ui" component only through bridge calls that use string action
 * names, never through direct references. The fragment getters call callForResult and return its
 * value synchronously. hasUnreadMessage suspends until the component's callback answers.
 * jumpLearningCenter sends its request and returns without waiting for a result.
 */
package com.valvoza.student.ui.learning.center.api

import android.content.Context
import androidx.fragment.app.Fragment
import component.bridge.callForResult
import i.i0.b.i.call.callWithCallback
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object LearningCenterUIApi {
    const val COMPONENT_NAME = "learning-center-ui"

    const val JUMP_LEARNING_CENTER = "jumpLearningCenter"

    const val JUDGE_SHOW_RED_POINT = "judgeShowRedPoint"

    const val GET_LEARNING_CENTER_MAIN_FRAGMENT = "getLearningCenterMainFragment"
    const val GET_MESSAGE_FRAGMENT = "getMessageFragment"

    /**
     * 获取学习中心主页面的Fragment
     */
    fun obtainLearningMainFragment(): Fragment? {
        // A null result stays null, but a non-null result that is not a Fragment makes this cast
        // throw ClassCastException.
        return callForResult(
            COMPONENT_NAME,
            GET_LEARNING_CENTER_MAIN_FRAGMENT
        ) as Fragment?
    }

    /**
     * 获取消息页面的fragment
     */
    fun getMessageFragment(): Fragment? {
        return callForResult(
            COMPONENT_NAME,
            GET_MESSAGE_FRAGMENT
        ) as Fragment?
    }

    /**
     * 查询是否有未读消息
     */
    suspend fun hasUnreadMessage(context: Context): Boolean {
        // The coroutine stays suspended until the callback fires, and a second resume would throw.
        // The answer is only the call's success flag, so a failed call reads as false.
        return suspendCoroutine { continuation ->
            callWithCallback(
                COMPONENT_NAME,
                JUDGE_SHOW_RED_POINT,
                context = context
            ) { _, result -> continuation.resume(result.isSuccess) }
        }
    }


    /**
     * 学习中心跳转
     */
    fun jumpLearningCenter(context: Context? = null) {
        // No callback is passed, and context may be null.
        callWithCallback(
            COMPONENT_NAME,
            JUMP_LEARNING_CENTER,
            context = context
        )
    }

}
