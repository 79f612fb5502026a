/*
 * Shows the same sheet as KnowManageDialog for a column off the shelf, through the same
 * bindActions, so rows, taps and closing work alike. Here index 1 puts the column back on sale,
 * and there are no hide or stop-sale entries.
 */
package com.valvoza.merchant.ui.knowledge.dialog

import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.merchant.ui.knowledge.R
import com.valvoza.merchant.ui.knowledge.model.KnowColumnInfoEntity

/** The column manager's menu for a column off the shelf. */
class KnowManageDialog2(val info: KnowColumnInfoEntity, val list: List<ActionItem>) :
    BottomPopupView(ActivityUtils.getTopActivity()) {
    class ActionItem(val index: Int, val action: () -> Unit)

    override fun getImplLayoutId(): Int = R.layout.kld_dialog_list

    override fun onCreate() {
        super.onCreate()
        // Any index above 3 falls to the delete label.
        bindActions(this, list.map { it.index to it.action }) {
            when (it) {
                0 -> "编辑"
                1 -> "上架"
                2 -> if (info.isLoaded) "关闭目录" else "开启目录"
                3 -> if (info.isLoading) "开始更新" else "停止更新"
                else -> "删除"
            }
        }
    }
}
