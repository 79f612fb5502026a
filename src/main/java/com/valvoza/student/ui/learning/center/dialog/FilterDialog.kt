package com.valvoza.student.ui.learning.center.dialog

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.impl.PartShadowPopupView
import com.valvoza.student.ui.learning.center.R
import com.blankj.utilcode.util.ActivityUtils
import ui.getColor
import java.lang.ref.WeakReference

/**
 * Popup listing filterData one row per string and marking the row equal to selectedItem. A
 * non-null context is still strongly held by the caller, so the WeakReference returns it;
 * ActivityUtils.getTopActivity() is used only when context is null.
 */
@SuppressLint("ViewConstructor")
class FilterDialog(
        context: Context?,
        private val filterData: ArrayList<String>,
        private val clickCall: ((item: String, dialog: FilterDialog) -> Unit)
) : PartShadowPopupView(WeakReference(context).get() ?: ActivityUtils.getTopActivity()) {
    /** The popup its callers open: [selected] marked; a pick closes it and is handed to [onPick]. */
    constructor(context: Context?, selected: String, filterData: ArrayList<String>, onPick: (String) -> Unit) :
            this(context, filterData, { item, dialog -> dialog.selectedItem = item; dialog.dismiss(); onPick(item) }) {
        selectedItem = selected
    }
    var selectedItem: String? = null
        set(value) {
            field = value
            // Redraws every row, so both the old and the new selection update.
            adapter.notifyDataSetChanged()
        }
    override fun getImplLayoutId(): Int = R.layout.learning_center_dialog_filter

    val adapter: BaseQuickAdapter<String, BaseViewHolder> by lazy {
        object :
                BaseQuickAdapter<String, BaseViewHolder>(R.layout.learning_center_dialog_item) {

            /**
             * Rows match by string equality, so duplicate entries are all highlighted. Any entry
             * equal to the last one also loses its divider.
             */
            override fun convert(helper: BaseViewHolder, item: String) {
                helper
                        .setText(R.id.tv_title, item)
                        .setVisible(R.id.iv_image, item == selectedItem)
                        .setTextColor(
                                R.id.tv_title,
                                if (item == selectedItem) getColor(R.color.blue) else getColor(R.color.appc_gray_66)
                        )
                        // no divider under the last entry
                        .setVisible(
                                R.id.line,
                                item != filterData[filterData.size - 1]
                        )


            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) as String
            clickCall.invoke(item, this)
            // Redraws only the clicked row. The previous selection redraws only if clickCall
            // assigns selectedItem.
            adapter.notifyItemChanged(position)
        }
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
        adapter.setNewData(filterData)
    }


}
