package com.valvoza.student.ui.download.detail.adapter

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvoza.student.ui.download.R
import com.valvoza.student.ui.download.batch.model.SectionItem

/** 下载详情的目录: section headers (the parent's title) and cached lessons; the play button plays in place. */
class DetailCatalogAdapter : BaseSectionQuickAdapter<SectionItem, BaseViewHolder>(
    R.layout.download_item_detail_catalog, R.layout.download_item_detail_catalog_header, null
) {
    override fun convertHead(helper: BaseViewHolder, item: SectionItem) {
        helper.setText(R.id.tv_item_title, item.header)
    }

    override fun convert(helper: BaseViewHolder, item: SectionItem) {
        helper.setText(R.id.tv_item_title, item.t.title)
            .setText(R.id.btn_item_play, if (item.t.isPlaying) R.string.download_playing else R.string.download_play)
            .addOnClickListener(R.id.btn_item_play)
    }

    /** Redraws the row at [index] of [getData]. */
    fun refreshNotifyItemChanged(index: Int) = notifyItemChanged(index)
}
