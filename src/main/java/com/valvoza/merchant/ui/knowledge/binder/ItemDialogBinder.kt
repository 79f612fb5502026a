/*
 * Builds a popup menu for one course row from the row's flags, lists each action's label, and
 * hands the picked action to actionCall only after the popup has dismissed.
 */
package com.valvoza.merchant.ui.knowledge.binder

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.AttachPopupView
import com.valvoza.base.tools.ext.itemClick
import com.valvoza.base.tools.ext.setup
import com.valvoza.merchant.ui.knowledge.R
import com.valvoza.merchant.ui.knowledge.model.KnowListItem

/**
 * A row's "more" menu: each toggle offers the move away from the item's state, and deleting
 * is offered for a row that is off the shelf.
 */
@SuppressLint("ViewConstructor")
class ItemDialogBinder(val item: KnowListItem, val actionCall: (ItemMenuOperate) -> Unit) :
    AttachPopupView(ActivityUtils.getTopActivity()) {

    override fun getImplLayoutId(): Int = R.layout.kld_dialog_list

    override fun onCreate() {
        super.onCreate()
        // Every item gets two entries, each the opposite of its current flag. For example, a
        // hidden item still on sale gets Show and StopSell.
        val actions = arrayListOf(if (item.hidden) ItemMenuOperate.Show else ItemMenuOperate.Hide)
        actions.add(if (item.stopSale) ItemMenuOperate.Sell else ItemMenuOperate.StopSell)
        // Type 6 adds the update toggle and type 5 adds the directory toggle. They are exclusive,
        // so the menu has at most three toggles, or four entries with Del.
        if (item.resourceType == 6) actions.add(if (item.isStopUpdate) ItemMenuOperate.OpenUpdate else ItemMenuOperate.StopUpdate)
        if (item.resourceType == 5) actions.add(if (item.isDirOpen) ItemMenuOperate.CloseDir else ItemMenuOperate.OpenDir)
        // Del appears only for Withdrawn items and always comes last.
        if (item.uiType == KnowListItem.ItemUIType.Withdrawn) actions.add(ItemMenuOperate.Del)
        val rv = findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager = LinearLayoutManager(context)
        // Tapping a row calls dismissWith, so actionCall runs with the chosen action once the
        // popup has closed.
        rv.setup(actions, R.layout.kld_item_dialog_list) { holder, action, _ ->
            holder.getView<TextView>(R.id.tv).text = action.des
        }.itemClick { data, _, position ->
            dismissWith { actionCall(data[position]) }
        }
    }

    /**
     * des is the label shown in each menu row.
     */
    enum class ItemMenuOperate(val des: String) {
        Show("展示"), Hide("隐藏"), Sell("开售"), StopSell("停售"), OpenUpdate("开始更新"), StopUpdate("停止更新"),
        OpenDir("开启目录"), CloseDir("关闭目录"), Del("删除")
    }
}
