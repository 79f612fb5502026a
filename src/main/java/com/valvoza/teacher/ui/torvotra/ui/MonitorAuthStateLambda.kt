/*
 * Three-argument callback that the monitor runs to apply a user's enabled state to the live video,
 * store the user's data and refresh the auth dialog.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.teacher.ui.torvotra.board.AuthControlDialog
import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser
import com.valvoza.teacher.ui.torvotra.manager.MemberDataController
import com.valvoza.teacher.ui.torvotra.model.UserInfo

class MonitorAuthStateLambda(
    private val outer: LiveClassActivityMonitor,
    private val message: LiveMessageParser.RecvMessage
) : Function3<Boolean, String, UserInfo, Unit> {

    /**
     * The video change is keyed by the separate userId argument and not by userInfo;
     * updateVisibility is called with its default argument here.
     */
    override fun invoke(isEnable: Boolean, userId: String, userInfo: UserInfo) {
        outer.activity.mLiveVideo.setUserEnable(isEnable, userId)
        MemberDataController.instance.updateMemberData(userInfo)
        AuthControlDialog.updateVisibility()
    }
}
