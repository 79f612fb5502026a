/*
 * Records the teacher center click, then asks the update UI whether an update prompt is needed at
 * the teacher position. The teacher main screen opens only when no prompt was shown.
 */
package com.valvoza.merchant.ui.user.center

import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.merchant.sdk.core.service.update.UpdatePosition
import com.valvoza.merchant.ui.update.UpdateUIApi
import com.valvoza.merchant.ui.user.center.adapter.MineMenuItem
import app.bridge.teachermain.route.TeacherMainRouter as TeacherMainApi

/**
 * 文件描述：
 *   打开讲师中心：走更新检测，未命中弹窗则进入讲师端。
 */
object OpenTeacherCenterAction : (MineMenuItem) -> Unit {

    override fun invoke(menuItem: MineMenuItem) {
        AnalyticsTracker.trackClick("mine#mine_page", "【讲师中心】")
        UpdateUIApi.showUpdateIfNeeded(UpdatePosition.teacher, null) { show ->
            if (!show) {
                TeacherMainApi.openTeacherMain()
            }
        }
    }
}
