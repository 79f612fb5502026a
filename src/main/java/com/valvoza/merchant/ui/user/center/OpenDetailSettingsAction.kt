/*
 * Resets the update badge count to 0, clears the item's red dot and opens the detail settings
 * page. It then redraws row 3 so the dot change appears on screen. Because row 3 is fixed, the
 * item must sit at adapter position 3 for its redraw to happen.
 */
package com.valvoza.merchant.ui.user.center

import androidx.recyclerview.widget.RecyclerView
import com.valvoza.merchant.ui.update.UpdateUIApi
import com.valvoza.merchant.ui.user.center.adapter.MineMenuItem

/**
 * 文件描述：
 *   打开个人信息权限设置页：跳转 + 刷新 UI 与该项显示。
 */
class OpenDetailSettingsAction(
    private val list: List<MineMenuItem>,
    private val fragment: UserCenterFragment2,
    private val view: RecyclerView,
) :
    (MineMenuItem) -> Unit {

    override fun invoke(menuItem: MineMenuItem) {
        // runCatching swallows any exception, so a throw in an earlier step silently skips the
        // later ones.
        kotlin.runCatching {
            UpdateUIApi.setBadgeCount(0)
            menuItem.showRedDot = false
            UserCenterUIApi.openDetailSettings()
            // 刷新位置 3 的列表项
            view.adapter?.notifyItemChanged(3)
        }
    }
}
