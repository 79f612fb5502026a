/*
 * Applies a paint permission change in two places: the paint flag of the live video view, and the
 * Paint authority that MemberDataController applies to member data.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser
import com.valvoza.teacher.ui.torvotra.manager.MemberDataController
import com.valvoza.teacher.ui.torvotra.model.AuthType

class PaintPermissionHandler(private val monitor: LiveClassActivityMonitor, private val message: LiveMessageParser.RecvMessage) : (Boolean) -> Unit {
  override fun invoke(isEnable: Boolean) {
        monitor.activity.mLiveVideo.setPaintEnable(isEnable)
        MemberDataController.updateFullMemberDataOnlyStudent(AuthType.Paint, isEnable)
    }
}
