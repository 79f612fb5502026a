package com.valvoza.teacher.ui.torvotra.ui.filebox.dialog

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.AttachPopupView
import com.valvoza.teacher.ui.torvotra.R

/** The file row's 删除 popup: a tap closes it and deletes. */
class DelDialog(context: Context, private val del: () -> Unit) : AttachPopupView(context) {
    override fun getImplLayoutId() = R.layout.torvotra_dialog_file_del

    override fun onCreate() {
        findViewById<View>(R.id.tv_file_del).setOnClickListener { dismiss(); del() }
    }
}
