/*
 * Binds the rows of a sectioned batch-download catalog, where header and item rows share
 * SectionItemWith1080p and each row's check state, corner type, divider and gap flags decide its
 * look. Header rows are reported as sticky and get side padding while pinned. convert and
 * convertHead share the background, divider and check-state binders. Only item rows get the bottom
 * gap and the title, type and duration/size texts, and the size shown depends on is1080p.
 */
package com.valvoza.student.ui.download.batch.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import ui.dp
import app.ext2.string
import com.valvoza.base.tools.ext.applyTextStyle
import com.valvoza.base.tools.ext.hide
import com.valvoza.base.tools.ext.setPaddings
import com.valvoza.base.tools.ext.show
import com.valvoza.base.tools.unit.convertToDecimalUnit
import com.valvoza.common.utils.formatPlayDuration
import com.valvoza.student.ui.download.R
import com.valvoza.student.ui.download.batch.model.CheckState
import com.valvoza.student.ui.download.batch.model.CornerType
import com.valvoza.student.ui.download.batch.model.SectionItemWith1080p
import com.valvoza.student.ui.download.batch.sticky.StickyHeaderAdapter

class BatchCatalogWith1080pAdapter : BaseSectionQuickAdapter<SectionItemWith1080p, BaseViewHolder>(
    R.layout.item_batch_catalog_1080p, R.layout.item_batch_catalog_1080p_header, mutableListOf()), StickyHeaderAdapter,
    StickyHeaderAdapter.HeaderViewSetup{
    /**
     * A position counts as sticky exactly when the base adapter gives it the section header view
     * type, so every header row can be pinned.
     */
    override fun isStickyHeader(position: Int): Boolean {
        val viewType =  getItemViewType(position)
        return viewType == SECTION_HEADER_VIEW
    }

    override fun onStickyHeaderAttached(stickyHeader: View) {
        stickyHeader.apply {
            val padding = 16f.dp()
            // Left and right get 16dp converted to pixels, while top and bottom are set to 0.
            setPadding(padding, 0,padding, 0)
        }
    }

    override fun onStickyHeaderDetached(stickyHeader: View) {
    }

    override fun convert(helper: BaseViewHolder, item: SectionItemWith1080p) {
        bindItemPadding(helper, item)
        bindCornerBackground(helper, item)
        bindVisibility(helper, item)

        val resolutionTag = helper.getView<TextView>(R.id.tv_status)
        val cbCheck = helper.getView<CheckBox>(R.id.cb_check)
        bindCheckState(resolutionTag, cbCheck, item)
        bindItemTexts(helper, item)
    }

    override fun convertHead(helper: BaseViewHolder, item: SectionItemWith1080p) {
        bindCornerBackground(helper, item)
        bindVisibility(helper, item)

        val cb = helper.getView<CheckBox>(R.id.cb_header)
        cb.applyTextStyle()
        cb.text = item.header
        bindCheckState(helper.getView<TextView>(R.id.tv_status), cb, item)
    }

    /**
     * The two disabled states show a status tag only on item rows; headers just get a disabled
     * checkbox. Neither disabled branch touches isChecked, unlike the two enabled branches.
     */
    private fun bindCheckState(resolutionTag: TextView?, cb: CheckBox, item: SectionItemWith1080p) {
        when (item.state) {
            CheckState.UNCHECK -> {
                resolutionTag?.hide()
                cb.isEnabled = true
                cb.isChecked = false
            }
            CheckState.CHECKED -> {
                resolutionTag?.hide()
                cb.isEnabled = true
                cb.isChecked = true
            }

            CheckState.UN_ENABLED -> {
                if (!item.isHeader) {
                    resolutionTag?.apply {
                        // A downloadStatus of 5 picks the first label; any other value, for
                        // example 0 or 3, picks the second.
                        text = if (item.t.downloadStatus == 5) {
                            "下载完成"
                        } else {
                            "下载中"
                        }
                        show()
                    }
                }
                cb.isEnabled = false
            }
            CheckState.TMP_UN_ENABLED -> {
                if (!item.isHeader) {
                    resolutionTag?.apply {
                        //本地资源路径为空则认为资源受损，否则缺少1080P资源时提示无1080P
                        val is1080NotDownload = item.t.localPath.isNullOrBlank()
                        // A null or blank localPath is checked first, so an item whose localPath
                        // and path1080p are both blank gets the first label, not the 1080P one.
                        if (is1080NotDownload) {
                            text = "资源受损"
                        } else if (item.t.path1080p.isBlank()) {
                            text = "无1080P"
                        }
                        show()
                    }
                }
                cb.isEnabled = false
            }
        }
    }

    private fun bindCornerBackground(holder: BaseViewHolder, item: SectionItemWith1080p) {
        holder.setBackgroundRes(R.id.item_container, when (item.cornerType) {
            CornerType.BOTTOM_ROUNDED -> R.drawable.bg_item_bottom_rounded
            CornerType.TOP_ROUNDED -> R.drawable.bg_item_top_rounded
            CornerType.ALL_ROUNDED -> R.drawable.bg_item_all_rounded
            CornerType.NORMAL -> R.drawable.bg_item_normal
        })
    }

    private fun bindVisibility(holder: BaseViewHolder, item: SectionItemWith1080p) {
        holder.setVisible(R.id.v_divider, item.isDividerVisible)
    }

    private fun bindItemPadding(helper: BaseViewHolder, item: SectionItemWith1080p) {
        // Only the bottom padding is changed: 16dp when hasBottomGap is true, otherwise 0. It is
        // set on every bind, so a recycled view does not keep the previous row's gap.
        helper.getView<View>(R.id.item_container).setPaddings(bottom = (if (item.hasBottomGap) 16f else 0f).dp())
    }

    private fun bindItemTexts(holder: BaseViewHolder, item: SectionItemWith1080p) {
        val tvResolution = holder.getView<TextView>(R.id.tv_title)
        val tvType = holder.getView<TextView>(R.id.tv_res_type)
        val tvInfo = holder.getView<TextView>(R.id.tv_desc)

        tvResolution.text = item.t.title
        item.t.fileSize
        tvType.applyTextStyle()
        // A resourceType of 2, 3 or 4 maps to the audio, video or text string; any other value
        // leaves the label empty.
        tvType.text = when (item.t.resourceType) {
            2 -> string(R.string.res_type_audio)
            3 -> string(R.string.res_type_video)
            4 -> string(R.string.res_type_text)
            else -> ""
        }
        //使用不同的文件大小
        val sizeStr = if (item.is1080p) {
            item.t.fileSize1080p
        } else {
            item.t.fileSize
        }
        // The duration is multiplied by 1000L before formatPlayDuration, so a stored 90 becomes
        // 90000 as a Long. The chosen size is passed to convertToDecimalUnit with 2 as its second
        // argument.
        tvInfo.text = String.format(
            string(R.string.download_item_desc),
            formatPlayDuration(item.t.duration * 1000L),
            convertToDecimalUnit(sizeStr, 2)
        )
    }
}
