/*
 * View click handler that records a "超级会员" click on the mine page, then opens the super member
 * page.
 */
package com.valvoza.merchant.ui.user.center

import android.view.View
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.student.ui.supermember.api.SuperMemberApi

/**
 * 文件描述：
 *   打开超级会员页。
 */
object OpenSuperMemberAction : (View) -> Unit {

    override fun invoke(view: View) {
        AnalyticsTracker.trackClick("mine#mine_page", "超级会员")
        SuperMemberApi.openSuperMember()
    }
}
