/*
 * Records a mine page click labelled with the item's title, then runs the item's own actionCode
 * and passes it the same item.
 */
package com.valvoza.merchant.ui.user.center

import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.merchant.ui.user.center.adapter.MineMenuItem

/**
 * 文件描述：
 *   菜单点击：埋点 + 执行该项的点击回调。
 */
object MineMenuTrackAction : (MineMenuItem) -> Unit {

    override fun invoke(menuItem: MineMenuItem) {
        AnalyticsTracker.trackClick("mine#mine_page", menuItem.title)
        menuItem.actionCode(menuItem)
    }
}
