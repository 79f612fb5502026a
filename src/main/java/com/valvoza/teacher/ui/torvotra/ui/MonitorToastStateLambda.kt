/*
 * Two-argument callback that the monitor runs to show a login toast for a user and store that
 * user's updated member data.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser
import com.valvoza.teacher.ui.torvotra.manager.MemberDataController
import com.valvoza.teacher.ui.torvotra.model.UserInfo

class MonitorToastStateLambda(
    private val outer: LiveClassActivityMonitor,
    private val message: LiveMessageParser.RecvMessage
) : Function2<Boolean, UserInfo, Unit> {

    /**
     * Only userInfo is read; the toast is shown first and the member data is stored after it.
     */
    override fun invoke(isEnable: Boolean, userInfo: UserInfo) {
        outer.activity.mLiveToast.loginToast(userInfo)
        MemberDataController.instance.updateMemberData(userInfo)
    }
}
