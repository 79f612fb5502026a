/*
 * Handles a chat permission change aimed at a whole role. A toast reports the change for that
 * role, and then the Word authority in member data is set to the same flag.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser
import com.valvoza.teacher.ui.torvotra.manager.MemberDataController
import com.valvoza.teacher.ui.torvotra.model.AuthType
import com.valvoza.teacher.ui.torvotra.model.UserInfo

class RolePermissionHandler(private val monitor: LiveClassActivityMonitor, private val message: LiveMessageParser.RecvMessage) : (Boolean, UserInfo.Role) -> Unit {
  override fun invoke(isEnable: Boolean, role: UserInfo.Role) {
        // 聊天发言权限变更，同步到所有学生成员
        monitor.activity.mLiveToast.discussionMuteAllToast(isEnable, role)
        MemberDataController.updateFullMemberDataOnlyStudent(AuthType.Word, isEnable)
    }
}
