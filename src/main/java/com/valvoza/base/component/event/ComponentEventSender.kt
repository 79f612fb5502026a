package com.valvoza.base.component.event

import android.app.Activity
import app.account.UserInfoStore
import component.bridge.sendFailure
import component.bridge.sendResult

/** Answers the CC call that opened a login page: success once a token is stored, else failure. */
object ComponentEventSender {
    fun notifyBusinessLoginResult(activity: Activity) = notifyLoginResult(activity)

    fun notifyUserLoginResult(activity: Activity) = notifyLoginResult(activity)

    private fun notifyLoginResult(activity: Activity) =
        if (UserInfoStore.hasToken()) activity.sendResult() else activity.sendFailure()
}
