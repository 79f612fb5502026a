/*
 * Fills one file-box list row from a FileBoxItem: the name, a status line, speed and size text, a
 * progress bar and an action icon chosen by the item's numeric deal state, plus a type icon picked
 * from the file URL's extension. Taps on the action icon and long presses on the file view are
 * passed to two callback properties that the owner sets, along with the bound position. Apart from
 * those callbacks, the binder keeps no state between rows.
 */
package com.valvoza.teacher.ui.torvotra.binder

import android.graphics.Color
import android.view.View
import com.valvoza.app.sdk.core.service.consumer.fsize.model.FileBoxListResp.Data.FileBoxItem
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ui.holder.binding.BaseBindingAdapter
import com.valvoza.teacher.ui.torvotra.R
import com.blankj.utilcode.util.FileUtils
import kotlinx.android.synthetic.main.tbigclass_item_file_transfer.view.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.sdk25.coroutines.onLongClick
import org.jetbrains.anko.textColor

class FileTransferBinder : BaseBindingAdapter<FileBoxItem>() {

    /**
     * Gets the row position and the deal state as an Int, or null when the item has no state. The
     * property starts as null, so taps do nothing until the owner sets it.
     */
    var clickBtn: ((position:Int,status: Int?) -> Unit)? = null

    /**
     * Gets the long-pressed itemFTFile view and the row position. Presses are ignored while this
     * is null.
     */
    var clickLong: ((itemView: View, position:Int) -> Unit)? = null

    override val layoutId: Int = R.layout.torvotra_item_file_transfer

    override fun LayoutContainerViewHolder.onBindData(data: FileBoxItem, position: Int) {

        // Listeners are attached again on every bind, so a recycled holder reports the position
        // and state from its latest bind.
        containerView.itemFTIcon.onClick {
            clickBtn?.invoke(position,data.dealStateValue?.toInt())
        }

        containerView.itemFTFile.onLongClick {
            clickLong?.invoke(containerView.itemFTFile,position)
        }


        // A deal state outside -3, -2, -1, 0, 1 and 3, or a null state, matches no branch below.
        // The status, speed, progress and icon views then keep whatever an earlier bind set.
        containerView.itemFTName.text = data.fileNameValue

        // Upload and transcoding state of the item
        when (data.dealStateValue?.toInt()) {
            -3 -> {
                containerView.itemFTStatus.apply {
                    text = "上传失败"
                    textColor = Color.parseColor("#FB6161")
                }
                // The failed state hides all transfer details and shows the retry icon, so a tap
                // reports state -3 through clickBtn.
                containerView.itemFTSpeed.visibility = View.GONE
                containerView.itemFTPlan.visibility = View.GONE
                containerView.itemFTProgress.visibility = View.GONE
                containerView.itemFTIcon.apply {
                    visibility = View.VISIBLE
                    setImageResource(R.mipmap.torvotra_file_retry)
                }
            }
            -2 -> {
                containerView.itemFTStatus.apply {
                    text = "正在上传"
                    textColor = Color.parseColor("#999999")
                }
                containerView.itemFTSpeed.visibility = View.VISIBLE
                containerView.itemFTPlan.visibility = View.VISIBLE
                containerView.itemFTSpeed.text = data.currentSpeedValue
                // Both counts are divided by 1024*1024 with integer division. For example,
                // 5,242,880 of 20,971,520 shows "5/20MB".
                containerView.itemFTPlan.text =
                    "${data.completeValue / (1024 * 1024)}/${data.targetValue / (1024 * 1024)}MB"
                containerView.itemFTIcon.visibility = View.GONE
                containerView.itemFTProgress.apply {
                    visibility = View.VISIBLE
                    // The bar uses the raw counts cut to Int, so its fill matches the
                    // complete/target ratio rather than the rounded MB text.
                    max = data.targetValue.toInt()
                    progress = data.completeValue.toInt()
                }

                containerView.itemFTIcon.setImageResource(R.mipmap.torvotra_file_retry)
            }
            -1 -> {
                containerView.itemFTStatus.apply {
                    text = "正在上传"
                    textColor = Color.parseColor("#999999")
                }
                containerView.itemFTSpeed.visibility = View.VISIBLE
                containerView.itemFTPlan.visibility = View.VISIBLE
                containerView.itemFTIcon.visibility = View.GONE
                // The size is parsed as a double, divided by 1024 and truncated. For example,
                // "20480" shows "0/20MB".
                containerView.itemFTPlan.text = "0/${ (data.fileSizeValue?.toDouble()?.div(1024))?.toInt() }MB"
                containerView.itemFTSpeed.text = data.currentSpeedValue
                containerView.itemFTProgress.apply {
                    visibility = View.VISIBLE
                    // No byte counts are used in this state, so the bar shows zero against a fixed
                    // scale of 100.
                    progress = 0
                    max = 100
                }

                containerView.itemFTIcon.setImageResource(R.mipmap.torvotra_file_retry)
            }
            0,1 -> {
                containerView.itemFTStatus.apply {
                    text = "转码中......"
                    textColor = Color.parseColor("#999999")
                }
                containerView.itemFTSpeed.visibility = View.GONE
                containerView.itemFTPlan.visibility = View.GONE
                containerView.itemFTProgress.apply {
                    visibility = View.VISIBLE
                    // The bar is shown full while speed and size text are hidden.
                    progress = 100
                    max = 100
                }
                containerView.itemFTIcon.visibility = View.GONE
            }
            3 -> {
                containerView.itemFTStatus.apply {
                    text = "转码失败，建议转成PDF格式后再上传"
                    textColor = Color.parseColor("#FB6161")
                }
                containerView.itemFTSpeed.visibility = View.GONE
                containerView.itemFTPlan.visibility = View.GONE
                containerView.itemFTProgress.visibility = View.GONE
                // This state shows the error icon instead of the retry icon, and a tap still
                // reports state 3.
                containerView.itemFTIcon.apply {
                    visibility = View.VISIBLE
                    setImageResource(R.mipmap.torvotra_file_error)
                }
            }
        }


        // The extension is compared exactly against the names below. Anything unmatched falls back
        // to the word icon, the same icon used for doc and docx.
        val type = FileUtils.getFileExtension(data.fileUrlValue)

        containerView.itemFTType.setImageResource(
            when (type) {
                "docx", "doc" -> R.mipmap.torvotra_ic_word
                "pdf" -> R.mipmap.torvotra_ic_pdf
                "ppt", "pptx" -> R.mipmap.torvotra_ic_ppt
                "bmp", "jpeg", "jpg", "png", "gif" -> R.mipmap.torvotra_ic_pic
                "mp3" -> R.mipmap.torvotra_ic_mp3
                "mp4" -> R.mipmap.torvotra_ic_mp4
                else -> R.mipmap.torvotra_ic_word
            }
        )

    }

}
