/*
 * Forwards JPush notification events to PushDispatcher. When a notification arrives, its extras go
 * to receive. When the user taps it, its extras go to notifyOpenClick. In both cases the base
 * handler runs and a log line is written first.
 */
package com.valvoza.base.push.jpush

import android.content.Context
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageService
import com.valvoza.base.log.Logger
import com.valvoza.base.push.PushDispatcher

/**
 * 极光消息服务类，用于接收通知的到达与点击事件
 */
class XEJPushMessageService : JPushMessageService() {

    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageArrived(context, message)
        Logger.log("onNotifyMessageArrived", "XEPush")

        // When message is null, receive is still called, with null, rather than being skipped.
        PushDispatcher.receive(message?.notificationExtras)
    }

    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageOpened(context, message)

        Logger.log("onNotifyMessageOpened", "XEPush")

        PushDispatcher.notifyOpenClick(message?.notificationExtras)
    }
}
