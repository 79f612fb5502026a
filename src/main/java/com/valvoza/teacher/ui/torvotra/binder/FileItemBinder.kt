/*
 * Binds a FileInfoBean to a row showing its name and a type icon, and passes a click on the
 * content area to clickBtn together with the bound item. The icon comes from data.getFileType(),
 * and every type without a listed icon clears the view.
 */
package com.valvoza.teacher.ui.torvotra.binder

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ext2.singleClick
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ui.holder.binding.BaseBindingAdapter
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.model.FileInfoBean
import com.valvoza.teacher.ui.torvotra.model.FileType

/**
 * 描述:FileItem
 */
class FileItemBinder : BaseBindingAdapter<FileInfoBean>() {
    override val layoutId = R.layout.torvotra_binder_file_item
    /**
     * Receives the bean itself rather than a position, so the caller needs no list lookup; while
     * it is null, clicks are ignored.
     */
    var clickBtn: ((FileInfoBean) -> Unit)? = null

    override fun LayoutContainerViewHolder.onBindData(data: FileInfoBean, position: Int) {
        containerView.findViewById<TextView>(R.id.tv_file_name).text = data.fileName
        // The lambda captures the data of this bind, so a recycled row reports the item it shows
        // now.
        containerView.findViewById<LinearLayout>(R.id.ll_content).singleClick {
            clickBtn?.invoke(data)
        }
        // The else branch clears iv_icon: for any other file type, no image of an item bound to
        // this view earlier is left showing.
        when (data.getFileType()) {
            // All five image formats share the picture icon, while each other listed type has its
            // own mipmap.
            FileType.JPG, FileType.JPEG, FileType.PNG, FileType.BMP, FileType.GIF -> {
                containerView.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.torvotra_ic_pic)
            }
            FileType.WORD -> {
                containerView.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.torvotra_ic_word)
            }
            FileType.PPT -> {
                containerView.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.torvotra_ic_ppt)
            }
            FileType.PDF -> {
                containerView.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.torvotra_ic_pdf)
            }
            FileType.MP4 -> {
                containerView.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.torvotra_ic_mp4)
            }
            FileType.MP3 -> {
                containerView.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.torvotra_ic_mp3)
            }
            else -> {
                containerView.findViewById<ImageView>(R.id.iv_icon).setImageDrawable(null)
            }
        }
    }
}
