package com.valvoza.student.ui.download.batch.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvoza.student.ui.download.R
import com.valvoza.student.ui.download.batch.model.CheckState
import com.valvoza.student.ui.download.batch.model.SectionItem

/** 批量删除的目录: section headers (the parent's title) and cached lessons with their check box; a tap toggles the row. */
class BatchCatalogAdapter : BaseSectionQuickAdapter<SectionItem, BaseViewHolder>(
    R.layout.download_item_batch_catalog, R.layout.download_item_detail_catalog_header, null
) {
    override fun convertHead(helper: BaseViewHolder, item: SectionItem) {
        helper.setText(R.id.tv_item_title, item.header)
    }

    override fun convert(helper: BaseViewHolder, item: SectionItem) {
        helper.setText(R.id.tv_item_title, item.t.title)
        helper.getView<CheckBox>(R.id.cb_check).apply {
            isChecked = item.checkState == CheckState.CHECKED
            isEnabled = item.checkState != CheckState.UN_ENABLED
        }
    }

    /** Redraws the row at [index] of [getData]. */
    fun refreshNotifyItemChanged(index: Int) = notifyItemChanged(index)
}
