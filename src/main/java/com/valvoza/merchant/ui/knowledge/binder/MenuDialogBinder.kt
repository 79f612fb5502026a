/*
 * Shows a dropdown popup listing status options, each a display name with a numeric id, and
 * colours the one whose name equals target blue. Tapping an option stores its name in target and
 * redraws the list. Only after the popup closes are that name and id passed to itemClick.
 */
package com.valvoza.merchant.ui.knowledge.binder

import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.valvoza.base.tools.ext.bind
import com.valvoza.base.tools.ext.layoutManager
import com.valvoza.base.tools.ext.onItemClick
import com.valvoza.base.tools.ext.requireAdapter
import app.ext2.viewColor
import com.lxj.xpopup.impl.PartShadowPopupView
import com.valvoza.merchant.ui.knowledge.R

/**
 * target is the name each row is compared against to pick its colour, and each tap overwrites it.
 */
class MenuDialogBinder(
    var target: CharSequence,
    val resource_type: Int,
    val itemClick: (CharSequence, Int) -> Unit
) : PartShadowPopupView(ActivityUtils.getTopActivity()) {
    override fun getImplLayoutId(): Int = R.layout.kld_dialog_list


    override fun onCreate() {
        super.onCreate()
        val rv = findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager().bind(
            arrayListOf<Operate>(
                Operate("已上架", 0),
                Operate("待上架", 2),
                Operate("已下架", 1)
            ).apply {
                // Index 1 is the entry with id 2, so types 5, 6 and 8 show only ids 0 and 1; this
                // relies on the list order above.
                if (isCombindType(resource_type)) {
                    removeAt(1)
                }
            },
            R.layout.kld_item_dialog_list
        ) { h, item, p ->
            h.setText(R.id.tv, item.name)
            h.setTextColor(
                R.id.tv,
                if (item.name == target)
                    viewColor(R.color.appc_blue_10)
                else viewColor(R.color.appc_gray_33)
            )
        }.onItemClick { data, h, p ->
            target = data[p].name
            // Redraws every row so the tapped item turns blue before the popup closes.
            rv.requireAdapter().notifyDataSetChanged()
            // Report the selection once the popup has been dismissed
            dismissWith {
                itemClick(target, data[p].id)
            }
        }
    }

    // Resource types 5, 6 and 8 are combined types
    fun isCombindType(resourceType: Int) =
        resourceType == 5 || resourceType == 6 || resourceType == 8

    data class Operate(var name: String, var id: Int)
}
