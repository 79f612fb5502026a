/*
 * Two-argument callback that the monitor runs with an enable flag and a user's info; it acts on
 * the toast and member data and then refreshes the auth dialog.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.teacher.ui.torvotra.board.AuthControlDialog
import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser
import com.valvoza.teacher.ui.torvotra.manager.MemberDataController
import com.valvoza.teacher.ui.torvotra.model.UserInfo

class MonitorAuthAndToastLambda(private val outer: LiveClassActivityMonitor,
                                private val message: LiveMessageParser.RecvMessage) : (Boolean, UserInfo) -> Unit {
    /**
     * Steps run in order: remove the user's toast by userId, store the new member data, then show
     * the auth dialog by passing true.
     */
    override fun invoke(isEnable: Boolean, userInfo: UserInfo) {
        outer.activity.mLiveToast.leaveToast(userInfo.userId)
        MemberDataController.instance.updateMemberData(userInfo)
        AuthControlDialog.updateVisibility(true)
    }
}
