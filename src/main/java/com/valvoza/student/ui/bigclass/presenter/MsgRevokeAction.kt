/*
 * Asks the API to revoke a chat message in the current live session's lesson and returns the raw
 * API result.
 */
package com.valvoza.student.ui.bigclass.presenter

import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi

/**
 * 撤回消息
 * 
 * @param msgId 消息 ID
 */
suspend fun msgRevokeAction(msgId: String?): Any? {
    return BigclassApi.msgRevoke(
        LivePresenter.LiveSessionHolder.appId(),
        LivePresenter.LiveSessionHolder.room().lessonBelongAppId,
        LivePresenter.LiveSessionHolder.room().lessonId,
        msgId
    )
}
