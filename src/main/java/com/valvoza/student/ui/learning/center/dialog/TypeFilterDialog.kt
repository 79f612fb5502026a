/*
 * Shows resource-type labels as a picker popup whose highlight is held as an integer code rather
 * than a string. A row click passes the label and the popup to clickCall but does not change the
 * highlight itself. Only setResourceType moves it, by updating selectedType and rebinding every
 * row.
 */
package com.valvoza.student.ui.learning.center.dialog

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.impl.PartShadowPopupView
import com.valvoza.student.ui.learning.center.R
import app.learning.binding.resourceTypeToCode
import app.common.activity.ActivityHolder
import ui.getColor
import java.lang.ref.WeakReference

/**
 * Four-column grid. The selection is stored as a type code and matched through
 * item.resourceTypeToCode(), so strings mapping to the same code all show as
 * selected.
 */
@SuppressLint("ViewConstructor")
class TypeFilterDialog(
        context: Context?,
        resourceType: Int,
        private val filterData: ArrayList<String>,
        private val clickCall: ((item: String, dialog: PartShadowPopupView) -> Unit)
) : PartShadowPopupView(WeakReference(context).get() ?: ActivityHolder.topActivity()) {
    /**
     * Starts from the constructor argument, and a click never writes it, so a pick stays
     * unhighlighted until setResourceType is called.
     */
    private var selectedType: Int = resourceType

    override fun getImplLayoutId(): Int = R.layout.learning_center_dialog_filter

    private val adapter = object :
                BaseQuickAdapter<String, BaseViewHolder>(R.layout.learning_center_dialog_type_item) {


            override fun convert(helper: BaseViewHolder, item: String) {
                // Flags the row view as selected so a state-based background in the item layout
                // can reflect the match; the text colour below is set separately.
                helper
                        .itemView.isSelected = selectedType == item.resourceTypeToCode()
                helper.setText(R.id.tv_title, item)
                        .setTextColor(
                                R.id.tv_title,
                                if (selectedType == item.resourceTypeToCode()) getColor(R.color.blue) else getColor(R.color.black)
                        )


            }
        }


    override fun onCreate() {
        super.onCreate()
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) as String
            // The popup itself is handed over so the callback can dismiss it.
            clickCall.invoke(item, this)
            // Rebinds only the clicked row. Rows whose match changed through setResourceType are
            // already redrawn by its full refresh.
            adapter.notifyItemChanged(position)
        }
        findViewById<RecyclerView>(R.id.rv).layoutManager = GridLayoutManager(context, 4)
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
        adapter.setNewData(filterData)
    }

    /**
     * Any rows may gain or lose the highlight, so every row is rebound rather than just one.
     */
    fun setResourceType(resourceType: Int) {
        selectedType = resourceType
        adapter.notifyDataSetChanged()
    }

}
