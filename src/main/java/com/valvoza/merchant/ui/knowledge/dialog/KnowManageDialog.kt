/*
 * Shows a bottom sheet of actions for a column on sale. The caller's ActionItem list becomes index
 * and action pairs, and bindActions gives each pair one row whose text comes from its index. Only
 * the items passed in appear, in their list order, so the caller picks which actions a column
 * offers. A tap closes the sheet and runs the action only once closing ends. Labels for indexes 2
 * to 5 switch on flags of info, which are read when the sheet is created.
 */
package com.valvoza.merchant.ui.knowledge.dialog

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.merchant.ui.knowledge.R
import com.valvoza.merchant.ui.knowledge.binder.KnowManageDlgBinder
import com.valvoza.merchant.ui.knowledge.model.KnowColumnInfoEntity
import me.drakeet.multitype.MultiTypeAdapter

/** The column manager's menu for a column on sale: each item's index names its action. */
class KnowManageDialog(val info: KnowColumnInfoEntity, val list: List<ActionItem>) :
    BottomPopupView(ActivityUtils.getTopActivity()) {
    class ActionItem(val index: Int, val action: () -> Unit)

    override fun getImplLayoutId(): Int = R.layout.kld_dialog_list

    override fun onCreate() {
        super.onCreate()
        // Index 6, or any index not matched above, is labelled as delete.
        bindActions(this, list.map { it.index to it.action }) {
            when (it) {
                0 -> "编辑"
                1 -> "下架"
                2 -> if (info.isLoaded) "关闭目录" else "开启目录"
                3 -> if (info.isLoading) "开始更新" else "停止更新"
                4 -> if (info.isExpanded) "取消隐藏" else "隐藏"
                5 -> if (info.isLiked) "恢复售卖" else "停售"
                else -> "删除"
            }
        }
    }
}

/** Lists the actions by [label]; a tap closes the menu and runs its action. */
internal fun bindActions(popup: BottomPopupView, actions: List<Pair<Int, () -> Unit>>, label: (Int) -> String) {
    val rv = popup.findViewById<RecyclerView>(R.id.rv)
    rv.layoutManager = LinearLayoutManager(popup.context)
    rv.adapter = MultiTypeAdapter(actions.map { label(it.first) }).apply {
        register(String::class.java, KnowManageDlgBinder { _, _, position ->
            popup.dismissWith { actions[position].second() }
        })
    }
}
