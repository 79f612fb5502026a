/*
 * Fills one row of the downloaded-content list, which is either a grouped entry (parentType above
 * zero, with a list of downloaded lessons) or a single resource, and wires the row's taps to
 * callbacks the host assigns. A full bind sets the title, summary, tag, cover image, selection
 * icon and listeners. A bind that carries payloads refreshes only the summary, the more-indicator
 * and the selection icon. The right status found during the full bind decides whether a tap
 * reports an error or opens the item.
 */
package com.valvoza.student.ui.download.center.binder

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ui.dpToPx
import app.log.logDebugTagged
import ui.getDrawable
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ui.holder.binding.BaseBindingAdapter
import app.ext2.loadImage
import app.ext2.setOnClick
import app.ext2.setOnLongClick
import app.ext2.string
import app.core.size.formatBytes
import app.time.formatMinutesSeconds
import com.valvoza.sdk.download.model.RightStatus
import com.valvoza.student.ui.download.R
import app.download.model2.DownloadedItem

class DownloadedItemBinder : BaseBindingAdapter<DownloadedItem>() {

    companion object {
        const val TAG = "DownloadedItemBinder"
    }
    /**
     * Layout inflated for every row; all the view ids looked up below must exist in it.
     */
    override val layoutId: Int = R.layout.download_item_downloaded

    /**
     * Builds the row from scratch. hasRightStatusError is a local that the click listener below
     * captures, so taps use the status computed in the most recent full bind.
     */
    override fun LayoutContainerViewHolder.onBindData(data: DownloadedItem, position: Int) {

        var hasRightStatusError = false //专栏或者课程是否违禁
        var title = SpannableStringBuilder()
        // parentType > 0专栏，否则课程
        if (data.parentType > 0) {
            //专栏
            title.append(data.parentTitle)
            containerView.findViewById<ImageView>(R.id.lessonMoreIndicatorIv).visibility =
                View.VISIBLE
            // With a total size of zero the size part is dropped and only the lesson count is
            // formatted, so a row never shows a zero size.
            if (data.itemTotalFileSize > 0) {

                containerView.findViewById<TextView>(R.id.summaryTv).text =
                    string(
                        R.string.download_lesson_count_and_lesson_size
                    ).format(
                        data.columnDownloadedList?.size,
                        data.itemTotalFileSize.formatBytes(2)
                    )

            } else {
                containerView.findViewById<TextView>(R.id.summaryTv).text =
                    string(R.string.download_lesson_lesson_size).format(
                        data.columnDownloadedList?.size
                    )
            }
            // One lesson whose status differs from NORMAL is enough to flag the whole group; the
            // flag is never cleared inside the loop.
            data.columnDownloadedList?.forEach {
                logDebugTagged(
                    "productRightStatus: " + it.productRightStatus,
                    TAG
                )
                if (it.productRightStatus != RightStatus.NORMAL.value) {
                    hasRightStatusError = true
                }
            }

            // The cover comes from the first downloaded lesson. The group cover is center-cropped,
            // while the single-resource cover below passes no centerCrop.
            containerView.findViewById<ImageView>(R.id.lessonIv).loadImage(
                data.columnDownloadedList?.get(0)?.productImageUrl,
                placeholder = R.mipmap.download_def_image_lesson,
                centerCrop = true,
                radius = dpToPx(6),
            )

        } else {
            title.append(data.singleDownloadInfo?.resTitle)
            containerView.findViewById<ImageView>(R.id.lessonMoreIndicatorIv).visibility =
                View.GONE
            // If singleDownloadInfo is null, resDuration?. yields null and null != 0L is true, so
            // only the size test decides here.
            if (data.singleDownloadInfo?.resDuration != 0L && data.itemTotalFileSize > 0) {

                containerView.findViewById<TextView>(R.id.summaryTv).text =
                    string(
                        R.string.download_lesson_playtime_and_lesson_size
                    ).format(
                        data.singleDownloadInfo?.resDuration?.let { formatMinutesSeconds(it) },
                        data.itemTotalFileSize.formatBytes(2)
                    )
            } else {
                containerView.findViewById<TextView>(R.id.summaryTv).text =

                    when {
                        data.itemTotalFileSize > 0 -> {
                            data.itemTotalFileSize.formatBytes(2)
                        }
                        data.singleDownloadInfo?.resDuration == 0L -> {
                            ""
                        }
                        else -> {
                            data.singleDownloadInfo?.resDuration?.let { formatMinutesSeconds(it) }
                        }
                    }
            }
            data.singleDownloadInfo?.let {
                logDebugTagged(
                    "resRightStatus: " + it.resRightStatus,
                    TAG
                )
                if (it.resRightStatus != RightStatus.NORMAL.value) {
                    hasRightStatusError = true
                }
            }
            containerView.findViewById<ImageView>(R.id.lessonIv).loadImage(
                data.singleDownloadInfo?.resImageUrl,
                placeholder = R.mipmap.download_def_image_lesson,
                radius = dpToPx(6)
            )
        }

        // Grouped rows take their tag from parentType (6, 5 and 8 map to the labels shown), and
        // single rows take it from itemResType (2, 3 and 4). Any other code leaves the tag empty.
        containerView.findViewById<TextView>(R.id.lessonTagTv).text = if (data.parentType > 0) {
            when (data.parentType) {
                6 -> "专栏"
                5 -> "会员"
                8 -> "大专栏"
                else -> {
                    ""
                }
            }
        } else {
            when (data.itemResType) {
                2 -> "音频"
                3 -> "视频"
                4 -> "直播"
                else -> {
                    ""
                }
            }
        }
        // Example: title "Intro" becomes "   Intro". The ImageSpan covers indices 0 to 2, so the
        // icon replaces the first two spaces and the third space separates it from the text.
        if (hasRightStatusError) {
            val drawable = getDrawable(R.mipmap.download_error_tip)!!
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            val imageSpan = ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM)
            title.insert(0, "   ")
            title.setSpan(imageSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            // Without an error the title is rebuilt from the raw text, so no leading spaces or
            // span are left in it.
            if (data.parentType > 0) {
                title = SpannableStringBuilder(data.parentTitle)
            } else {
                title = SpannableStringBuilder(data.singleDownloadInfo?.resTitle)
            }
        }
        containerView.findViewById<TextView>(R.id.lessonTitleTv).text = title
        val selectIconIv = containerView.findViewById<ImageView>(R.id.selectIconIv)
        // The selection icon is shown only in editing mode, but its selected state is set in every
        // case.
        selectIconIv.visibility = if (data.editingState) {
            View.VISIBLE
        } else {
            View.GONE
        }
        selectIconIv.isSelected = data.selectedState

        // Toggles selection and reports the change as a signed delta. Example: deselecting an item
        // with 3 files of 10 MB invokes the callback with -3 and the negative byte count, so a
        // running total in the host stays consistent.
        selectIconIv.setOnClickListener {
            logDebugTagged(
                "selectIconIv.isSelected: " + selectIconIv.isSelected + " data.isSelected: " + data.selectedState,
                TAG
            )

            // The view's own selected flag, not data.selectedState, decides the direction of the
            // toggle.
            if (selectIconIv.isSelected) {
                //当前处于被选中状态，则下次点击为取消选中状态
                onItemSelectedCount?.invoke(-data.itemFileCount, -data.itemTotalFileSize)
                data.isSelected = false
                selectIconIv.isSelected = false
            } else {
                onItemSelectedCount?.invoke(data.itemFileCount, data.itemTotalFileSize)
                data.isSelected = true
                selectIconIv.isSelected = true
            }
        }
        // The whole row acts as the click target. The order of checks matters: editing mode wins,
        // then the error flag, then the choice between jump and play.
        containerView.findViewById<ConstraintLayout>(R.id.downloadItemCl).setOnClick {
            logDebugTagged(
                "downloadItemCl click: ata.isEditing " + data.editingState + " ",
                TAG
            )
            logDebugTagged(
                "course singleDownloadInfo: " + data.singleDownloadInfo?.resRightStatus + " columnDownloadedList  " + data.columnDownloadedList?.get(0)?.productRightStatus,
                TAG
            )
            if (data.editingState) { //编辑状态
                // Routes the row tap through the icon's listener, so selection counting happens in
                // one place.
                selectIconIv.performClick()
            } else {
                if (hasRightStatusError) {
                    onItemClickError?.invoke(data)
                    // A flagged item reaches only onItemClickError and never opens.
                    return@setOnClick
                }
                if (data.parentType > 0) {
                    onItemClickToJump?.invoke(data)
                } else {
                    onItemClickToPlay?.invoke(data)
                }
            }
        }
        // Returning true consumes the long press, so no normal click follows it.
        containerView.findViewById<ConstraintLayout>(R.id.downloadItemCl).setOnLongClick {
            onItemLongClick?.invoke()
            true
        }
    }

    /**
     * A bind with payloads is a partial refresh. It leaves the title, tag, cover and listeners
     * from the last full bind untouched and redraws only the parts that change while downloading
     * or selecting.
     */
    override fun onBindViewHolder(
        holder: LayoutContainerViewHolder,
        item: DownloadedItem,
        payloads: List<Any>
    ) {
        // With no payload the base class performs the complete bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, item, payloads)
        } else {
            logDebugTagged(" onBinderViewHolder ", TAG)
            // Repeats the summary logic of the full bind, so both paths produce the same text for
            // the same item.
            if (item.parentType > 0) {
                holder.containerView.findViewById<ImageView>(R.id.lessonMoreIndicatorIv).visibility =
                    View.VISIBLE

                if (item.itemTotalFileSize > 0) {

                    holder.containerView.findViewById<TextView>(R.id.summaryTv).text =
                        string(
                            R.string.download_lesson_count_and_lesson_size
                        ).format(
                            item.columnDownloadedList?.size,
                            item.itemTotalFileSize.formatBytes(2)
                        )

                } else {

                    holder.containerView.findViewById<TextView>(R.id.summaryTv).text =

                        string(R.string.download_lesson_lesson_size).format(
                            item.columnDownloadedList?.size
                        )
                }


            } else {
                holder.containerView.findViewById<ImageView>(R.id.lessonMoreIndicatorIv).visibility =
                    View.GONE
                if (item.singleDownloadInfo?.resDuration != 0L && item.itemTotalFileSize > 0) {

                    holder.containerView.findViewById<TextView>(R.id.summaryTv).text =
                        string(
                            R.string.download_lesson_playtime_and_lesson_size
                        ).format(
                            item.singleDownloadInfo?.resDuration?.let { formatMinutesSeconds(it) },
                            item.itemTotalFileSize.formatBytes(2)
                        )
                } else {
                    holder.containerView.findViewById<TextView>(R.id.summaryTv).text =
                        when {
                            item.itemTotalFileSize > 0 -> {
                                item.itemTotalFileSize.formatBytes(2)
                            }
                            item.singleDownloadInfo?.resDuration == 0L -> {
                                ""
                            }
                            else -> {
                                item.singleDownloadInfo?.resDuration?.let { formatMinutesSeconds(it) }
                            }
                        }
                }
            }
            logDebugTagged(
                "item.isSelected: " + item.selectedState,
                TAG
            )
            val selectIconIv = holder.containerView.findViewById<ImageView>(R.id.selectIconIv)
            // Only the icon's selected state is refreshed here; its visibility for editing mode
            // keeps the value from the last full bind.
            selectIconIv.isSelected = item.selectedState
        }
    }

    /**
     * Called for a grouped row tapped outside editing mode with no right-status error.
     */
    var onItemClickToJump: ((DownloadedItem) -> Unit)? = null

    /**
     * Called for a single-resource row tapped outside editing mode with no right-status error.
     */
    var onItemClickToPlay: ((DownloadedItem) -> Unit)? = null

    /**
     * Called instead of jump or play when the full bind found a status other than NORMAL.
     */
    var onItemClickError: ((DownloadedItem) -> Unit)? = null

    var onItemLongClick: (() -> Unit)? = null

    /**
     * Receives the file-count and byte deltas, positive on select and negative on deselect.
     */
    var onItemSelectedCount: ((Int, Long) -> Unit)? = null
}
