/*
 * Mutes and unmutes a student in the live room. Each call runs on the LiveContext main scope,
 * calls the server API with the room's appId and roomId and the student's userId, then sends a
 * system action over the IM controller. Only when both steps succeed does it show a toast, flip
 * the bean's forbidden flag and run the callback. Any exception from either step shows a failure
 * toast instead.
 */
package com.valvoza.teacher.ui.galmenix.common.message.components

import app.galmenix.scene.roomInfo

import app.galmenix.scene.imController

import app.ext2.toastText
import com.valvoza.app.sdk.core.service.consumer.galmenix.GalmeNixApi
import com.valvoza.merchant.sdk.core.service.net.JsonParams
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.components.LiveComponentHelper
import com.valvoza.teacher.ui.galmenix.common.launchMain
import app.live.message3.LiveRoomInfo
import com.valvoza.teacher.ui.galmenix.meeting.model.ForbidRequest

class ForbiddenStudent(
    private val liveContext: LiveContext
) {
    private val api: GalmeNixApi by lazy {
        GalmeNixApi()
    }

    /**
     * Resolved lazily on its first use inside runCatching, so a missing roomInfo makes the !!
     * throw there and the failure toast is shown.
     */
    private val roomInfo: LiveRoomInfo by lazy {
        liveContext.roomInfo!!
    }

    /**
     * 限制学员互动
     */
    fun forbidTalk(
        bean: ForbidRequest,
        callback: (() -> Unit)? = null
    ) {
        liveContext.launchMain {
            runCatching {
                api.forbidUserInfo(roomInfo.appId, roomInfo.roomId, bean.userId)
                val imController = liveContext.imController
                imController.sendSystemAction(
                    "forbidUserInfo",
                    JsonParams.jsonObjectOf("user_id" to bean.userId)
                )
            }.onSuccess {
                // With type 1 the toast adds that the mic request was rejected, with type 2 that
                // the mic link was cancelled, and with any other type it adds nothing.
                toastText("“${bean.userName}”已被禁言${if (bean.type == 1) ",连麦申请已拒绝" else if (bean.type == 2) ",已取消连麦" else ""}")
                // The flag is flipped only after success, so a failed call leaves the bean
                // unchanged.
                bean.forbidden = !bean.forbidden
                callback?.invoke()
            }.onFailure {
                toastText("禁言失败")
            }
        }
    }

    /**
     * 解除限制学员互动
     */
    fun allowTalk(
        bean: ForbidRequest,
        callback: (() -> Unit)? = null
    ) {
        liveContext.launchMain {
            runCatching {
                api.allowUserInfo(roomInfo.appId, roomInfo.roomId, bean.userId)
                val imController = liveContext.imController
                imController.sendSystemAction(
                    "cancelForbidUser",
                    JsonParams.jsonObjectOf("user_id" to bean.userId)
                )
            }.onSuccess {
                bean.forbidden = !bean.forbidden
                toastText("“${bean.userName}”已被解除禁言")
                callback?.invoke()
            }.onFailure {
                toastText("解除禁言失败")
            }
        }
    }
}
