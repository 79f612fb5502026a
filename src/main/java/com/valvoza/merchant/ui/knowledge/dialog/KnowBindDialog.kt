/*
 * Shows bindItems as a list in a bottom popup attached to the current top activity. onCreate wires
 * a single binder into a MultiTypeAdapter and hands it the caller's itemClickListener, so row taps
 * go from the binder straight to the caller, and the dialog adds no dismiss of its own for them.
 * Only the close icon dismisses it here.
 */
package com.valvoza.merchant.ui.knowledge.dialog

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.base.tools.ext.setLinearLayoutManager
import app.ext2.setOnClick
import com.valvoza.merchant.ui.knowledge.ResourceIds
import com.valvoza.merchant.ui.knowledge.binder.KnowBindSaleBinder
import com.valvoza.merchant.ui.knowledge.model.KnowBindItem
import me.drakeet.multitype.MultiTypeAdapter

@SuppressLint("ViewConstructor")
class KnowBindDialog(
    val bindItems: List<KnowBindItem>,
    val itemClickListener: (view: View, item: KnowBindItem, position: Int) -> Unit,
) : BottomPopupView(ActivityUtils.getTopActivity()) {

    override fun getImplLayoutId(): Int {
        return ResourceIds.layout.dialog_know_bind
    }

    override fun onCreate() {
        super.onCreate()
        // The listener is passed through unchanged, so the caller receives each tapped row's view,
        // item and position.
        val binder = KnowBindSaleBinder(itemClickListener)

        val adapter = MultiTypeAdapter()
        adapter.register(KnowBindItem::class.java, binder)

        val recyclerView = findViewById<RecyclerView>(ResourceIds.id.kld_bind_rv)
        recyclerView.setLinearLayoutManager(1)
        recyclerView.adapter = adapter

        // The list is assigned after the adapter is attached, and notifyDataSetChanged makes the
        // RecyclerView draw it.
        adapter.items = bindItems
        adapter.notifyDataSetChanged()

        findViewById<ImageView>(ResourceIds.id.kld_bind_close_iv).setOnClick {
            dismiss()
        }

    }
}
