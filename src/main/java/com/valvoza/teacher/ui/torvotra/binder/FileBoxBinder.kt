/*
 * Binds one file-box list entry to a row: a click on the row is passed out through clickBtn, the
 * name is shown plain or with the search key colored, a second line shows the date part of the
 * creation time and a size in MB, and the icon is picked from the URL's extension. searchKey is
 * read on each bind, so rows bound after it changes show the new highlight, while rows already on
 * screen keep their old text until they are bound again.
 */
package com.valvoza.teacher.ui.torvotra.binder

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.account.store.AccountManager
import com.valvoza.app.sdk.core.service.consumer.fsize.model.FileBoxListResp
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ui.holder.binding.BaseBindingAdapter
import com.valvoza.teacher.ui.torvotra.R
import com.blankj.utilcode.util.FileUtils
import org.jetbrains.anko.sdk25.coroutines.onClick

class FileBoxBinder(var searchKey: String? = "") : BaseBindingAdapter<FileBoxListResp.Data.FileBoxItem>() {
    override val layoutId = R.layout.torvotra_item_file_box
    /**
     * Gets the itemFile view and the adapter position captured at bind time; while it is null,
     * clicks do nothing.
     */
    var clickBtn: ((View, Int) -> Unit)? = null
    override fun LayoutContainerViewHolder.onBindData(data: FileBoxListResp.Data.FileBoxItem, position: Int) {

        containerView.findViewById<LinearLayout>(R.id.itemFile).onClick {
            clickBtn?.invoke(containerView.findViewById<LinearLayout>(R.id.itemFile), position)
        }

        // A null or empty searchKey shows the name unchanged; otherwise every case-sensitive match
        // is wrapped in a colored font tag and rendered through Html.fromHtml.
        if (searchKey.isNullOrEmpty()){
            containerView.findViewById<TextView>(R.id.itemFName).text =data.fileNameValue
        }else{
            // Highlight the search key inside the file name
            containerView.findViewById<TextView>(R.id.itemFName).text = Html.fromHtml(searchKey?.let { key -> data.fileNameValue?.replace(key, "<font color='#105CFB'>${searchKey}</font>", false) })
        }
        // Only the text before the first space of createdAtValue is kept, followed by two tabs and
        // fileSizeValue divided and formatted to two decimals; in the else branch 3145728 gives
        // 3.00MB. String.format uses the default locale, so the decimal separator can vary.
        if (AccountManager.getAccountInfo().isBindPhone) {
            containerView.findViewById<TextView>(R.id.itemFTime).text = "${if (data.createdAtValue.toString().contains(" ")) data.createdAtValue?.split(" ")?.get(0) else data.createdAtValue}\t\t${String.format("%.2f", data.fileSizeValue?.toDouble()?.div(1024))}MB"
        }else{
            containerView.findViewById<TextView>(R.id.itemFTime).text = "${if (data.createdAtValue.toString().contains(" ")) data.createdAtValue?.split(" ")?.get(0) else data.createdAtValue}\t\t${String.format("%.2f", data.fileSizeValue?.toDouble()?.div(1024 * 1024))}MB"
        }

        // The extension is compared case-sensitively, so "PDF", an unlisted extension or none at
        // all falls to else and gets the word icon.
        when (FileUtils.getFileExtension(data.fileUrlValue)) {
            "pdf" -> {
                containerView.findViewById<ImageView>(R.id.itemFIcon).setImageResource(R.mipmap.torvotra_ic_pdf)
            }
            "doc", "docx" -> {
                containerView.findViewById<ImageView>(R.id.itemFIcon).setImageResource(R.mipmap.torvotra_ic_word)
            }
            "ppt", "pptx" -> {
                containerView.findViewById<ImageView>(R.id.itemFIcon).setImageResource(R.mipmap.torvotra_ic_ppt)
            }
            "jpeg", "png", "gif", "jpg", "bmp" -> {
                containerView.findViewById<ImageView>(R.id.itemFIcon).setImageResource(R.mipmap.torvotra_ic_pic)
            }
            "mp4" -> {
                containerView.findViewById<ImageView>(R.id.itemFIcon).setImageResource(R.mipmap.torvotra_ic_mp4)
            }
            "mp3" -> {
                containerView.findViewById<ImageView>(R.id.itemFIcon).setImageResource(R.mipmap.torvotra_ic_mp3)
            }
            else ->{
                containerView.findViewById<ImageView>(R.id.itemFIcon).setImageResource(R.mipmap.torvotra_ic_word)
            }
        }
    }
}
