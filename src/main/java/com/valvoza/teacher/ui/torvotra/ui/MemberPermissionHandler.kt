/*
 * Applies a chat permission change for one member. That user's chat ability is updated in the chat
 * view, a mute toast is shown that names the sender, and the given user info is passed to
 * MemberDataController.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser
import com.valvoza.teacher.ui.torvotra.manager.MemberDataController
import com.valvoza.teacher.ui.torvotra.model.UserInfo

class MemberPermissionHandler(private val monitor: LiveClassActivityMonitor, private val message: LiveMessageParser.RecvMessage) : (Boolean, String, String, UserInfo) -> Unit {
  override fun invoke(isEnable: Boolean, sender: String, userId: String, userInfo: UserInfo) {
        monitor.activity.mLiveChatView.updateUserChatEnable(isEnable, userId)
        monitor.activity.mLiveToast.discussionMuteToast(sender, userId, isEnable)
        MemberDataController.updateMemberData(userInfo)
    }
}
