/*
 * Opens a live room from a deep link. Intent extras are parsed into AliveDeepLink, and then a
 * teacher lookup runs. If the lookup fails, it falls back to auto-binding the teacher. The router
 * opens the room only when that whole step completes without throwing. Anything thrown by binding
 * is shown through ErrorMessageUtil, and the handler returns false.
 */
package com.valvoza.app.ui.flow.deeplink

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.valvoza.app.sdk.core.service.consumer.galmenix.meeting.GalmeNixMeetingApi
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.service.DeepLinkHandler
import com.valvoza.base.tools.exception.ErrorMessageUtil
import com.valvoza.base.tools.exception.toastThrowError
import app.ext2.showToast
import com.valvoza.base.tools.string.trimOrNull
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GalmeNixDeepLink : DeepLinkHandler {

    private val api: GalmeNixMeetingApi by lazy {
        GalmeNixMeetingApi()
    }

    override suspend fun handleDeepLink(context: Context?, intent: Intent): Boolean {
        // If parsing yields null, the handler declines the intent with false and shows nothing.
        val aliveDeepLink = parseDeepLink(intent) ?: return false

        val scopedHandlerResult = runCatching {
            bindTeacherIfNeeded(aliveDeepLink)
        }

        if (scopedHandlerResult.isSuccess) {
            // The safe cast passes null to the router when context is null or is not an Activity.
            CommonUIApi.instance.router?.openAliveRoom(
                context as? Activity,
                aliveDeepLink.appId,
                aliveDeepLink.aliveId
            )
        }
        scopedHandlerResult.exceptionOrNull()?.let {
            ErrorMessageUtil.show(it)
        }

        return scopedHandlerResult.isSuccess
    }

    private suspend fun bindTeacherIfNeeded(aliveDeepLink: AliveDeepLink) {
        // A failed teacher lookup falls back to binding the teacher; the deep link proceeds unless binding throws.
        runCatching {
            with(aliveDeepLink) {
                val getTeacherInfoResp = api.getTeacherInfo(
                    appId,
                    aliveId,
                    ConsumerAccountManager.accountInfo2.unionId,
                    ConsumerAccountManager.accountInfo2.phone_name
                )

                // A nonzero code counts as a failed lookup and is handed to toastThrowError. If
                // that throws, onFailure falls back to bindTeacher.
                if (getTeacherInfoResp.code != 0) {
                    toastThrowError("获取讲师信息失败")
                }
            }
        }.onFailure {
            bindTeacher(aliveDeepLink)
        }
    }

    private suspend fun bindTeacher(aliveDeepLink: AliveDeepLink) {
        // Only bindTeacher == 1 allows auto-binding. Any other value, including the default 0 when
        // the extra is absent, shows a toast and returns normally, so the room still opens.
        if (aliveDeepLink.bindTeacher != 1) {
            withContext(Dispatchers.Main) {
                showToast("你没有课程权限，请修改登录账号")
            }
            return
        }

        // If the token trims to null, !! throws. The exception leaves onFailure and reaches
        // handleDeepLink's runCatching.
        val bindTeacherResp = api.bindTeacher(
            aliveDeepLink.appId,
            aliveDeepLink.aliveId,
            ConsumerAccountManager.accountInfo2.unionId,
            aliveDeepLink.bindTeacherToken.trimOrNull()!!,
            ConsumerAccountManager.accountInfo2.phone_name
        )

        if (bindTeacherResp.code != 0) {
            val errorMessage = "自动绑定讲师失败"
            toastThrowError(errorMessage)
        }
    }

    private fun parseDeepLink(intent: Intent): AliveDeepLink? {
        // Any exception while building, such as !! on a missing id, becomes null.
        return runCatching {
            AliveDeepLink(
                appId = intent.getStringExtra("app_id").trimOrNull()!!,
                aliveId = intent.getStringExtra("alive_id").trimOrNull()!!,
                bindTeacher = intent.getIntExtra("bind_teacher", 0),
                bindTeacherToken = intent.getStringExtra("bind_teacher_token")
            )
        }.getOrNull()
    }

    data class AliveDeepLink(
        val appId: String,
        val aliveId: String,
        val bindTeacher: Int,
        val bindTeacherToken: String?
    )
}
